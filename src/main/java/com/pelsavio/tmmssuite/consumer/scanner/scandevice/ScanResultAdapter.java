package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.ArrayList;

/**
 * Rows of the scan result list: icon, app name (or file path for a file) and risk type. Each row
 * view carries its VirusAppInfo under R.id.tag_second.
 */
class ScanResultAdapter extends BaseAdapter {
	private final ArrayList list;
	private final Context context;

	ScanResultAdapter(ArrayList list, Context context) {
		this.list = list;
		this.context = context;
	}

	/** Drops every entry of this package and redraws the list. */
	void removePackage(String packageName) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (packageName.equals(((VirusAppInfo) list.get(i)).getPackageName())) {
				list.remove(i);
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
			view = LayoutInflater.from(context).inflate(R.layout.scan_result_item, parent, false);
		}
		VirusAppInfo app = (VirusAppInfo) list.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_app_icon);
		TextView name = (TextView) view.findViewById(R.id.tv_app_name);
		TextView type = (TextView) view.findViewById(R.id.tv_risk_type);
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
		view.setTag(R.id.tag_second, app);
		return view;
	}
}
