package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.appmanager.SelectionListener;
import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.ArrayList;

/**
 * Checkable rows of the apps advised for removal. Each row view carries its VirusAppInfo under
 * R.id.tag_second; checking a row tells the SelectionListener.
 */
class UninstallAppAdapter extends BaseAdapter {
	private final ArrayList list;
	private final Context context;
	private final ArrayList<VirusAppInfo> checked = new ArrayList<VirusAppInfo>();
	private SelectionListener selectionListener;

	UninstallAppAdapter(ArrayList list, Context context) {
		this.list = list;
		this.context = context;
	}

	void setSelectionListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	void selectAll() {
		checked.clear();
		for (int i = 0; i < list.size(); i++) {
			checked.add((VirusAppInfo) list.get(i));
		}
		notifyDataSetChanged();
	}

	void deselectAll() {
		checked.clear();
		notifyDataSetChanged();
	}

	ArrayList<VirusAppInfo> getCheckedApps() {
		return new ArrayList<VirusAppInfo>(checked);
	}

	int getCheckedCount() {
		return checked.size();
	}

	/** Drops every entry of this package, checked or not, and redraws the list. */
	void removePackage(String packageName) {
		for (int i = list.size() - 1; i >= 0; i--) {
			VirusAppInfo app = (VirusAppInfo) list.get(i);
			if (packageName.equals(app.getPackageName())) {
				list.remove(i);
				checked.remove(app);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.advice_uninstall_item, parent, false);
		}
		final VirusAppInfo app = (VirusAppInfo) list.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_app_icon);
		TextView name = (TextView) view.findViewById(R.id.tv_app_name);
		TextView type = (TextView) view.findViewById(R.id.tv_risk_type);
		CheckBox check = (CheckBox) view.findViewById(R.id.cb_app_check);
		if (app.getAppName() != null) {
			name.setText(app.getAppName());
			try {
				icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.getPackageName()));
			} catch (PackageManager.NameNotFoundException e) {
				icon.setImageResource(R.drawable.icon_sd_card);
			}
		} else {
			name.setText(app.getFilePath());
			icon.setImageResource(R.drawable.icon_sd_card);
		}
		type.setText(app.virusType != null ? app.virusType : "");
		check.setOnClickListener(null);
		check.setChecked(checked.contains(app));
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					checked.add(app);
				} else {
					checked.remove(app);
				}
				if (selectionListener != null) {
					selectionListener.onSelectionChanged();
				}
			}
		});
		view.setTag(R.id.tag_second, app);
		return view;
	}
}
