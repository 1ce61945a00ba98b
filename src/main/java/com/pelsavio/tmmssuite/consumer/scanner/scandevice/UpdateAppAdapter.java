package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.ArrayList;

/**
 * Rows of the apps whose vulnerability is fixed by an update: icon and app name. A null list
 * counts as empty.
 */
class UpdateAppAdapter extends RowAdapter<VirusAppInfo> {

	UpdateAppAdapter(ArrayList list, Context context) {
		super(context, list != null ? list : new ArrayList(), R.layout.scan_result_item);
	}

	@Override
	protected void bind(View view, VirusAppInfo app) {
		ImageView icon = (ImageView) view.findViewById(R.id.iv_app_icon);
		((TextView) view.findViewById(R.id.tv_app_name)).setText(app.getAppName());
		((TextView) view.findViewById(R.id.tv_risk_type)).setText(R.string.update_title);
		try {
			icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.getPackageName()));
		} catch (PackageManager.NameNotFoundException e) {
			icon.setImageDrawable(null);
		}
	}
}
