package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.ArrayList;

/**
 * Rows of the scan result list: icon, app name (or file path for a file) and risk type. Each row
 * view carries its VirusAppInfo under R.id.tag_second.
 */
class ScanResultAdapter extends RowAdapter<VirusAppInfo> {

	ScanResultAdapter(ArrayList list, Context context) {
		this(list, context, R.layout.scan_result_item);
	}

	/** With another row layout that holds the same views. */
	ScanResultAdapter(ArrayList list, Context context, int layout) {
		super(context, list, layout);
	}

	/** Drops every entry of this package and redraws the list. */
	void removePackage(String packageName) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (packageName.equals(items.get(i).getPackageName())) {
				items.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected void bind(View view, VirusAppInfo app) {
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
	}
}
