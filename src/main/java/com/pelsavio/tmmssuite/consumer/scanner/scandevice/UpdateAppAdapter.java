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
 * Rows of the apps whose vulnerability is fixed by an update: icon and app name. A null list
 * counts as empty.
 */
class UpdateAppAdapter extends BaseAdapter {
	private final ArrayList list;
	private final Context context;

	UpdateAppAdapter(ArrayList list, Context context) {
		this.list = list != null ? list : new ArrayList();
		this.context = context;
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
		((TextView) view.findViewById(R.id.tv_app_name)).setText(app.getAppName());
		((TextView) view.findViewById(R.id.tv_risk_type)).setText(R.string.update_title);
		try {
			icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.getPackageName()));
		} catch (PackageManager.NameNotFoundException e) {
			icon.setImageDrawable(null);
		}
		return view;
	}
}
