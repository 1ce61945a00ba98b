package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.appmanager.SelectionListener;
import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.ArrayList;

/**
 * Checkable rows of the apps advised for removal, shown as the scan result rows. Each row view
 * carries its VirusAppInfo under R.id.tag_second; checking a row tells the SelectionListener.
 */
class UninstallAppAdapter extends ScanResultAdapter {
	private final ArrayList<VirusAppInfo> checked = new ArrayList<VirusAppInfo>();
	private SelectionListener selectionListener;

	UninstallAppAdapter(ArrayList list, Context context) {
		super(list, context, R.layout.advice_uninstall_item);
	}

	void setSelectionListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	void selectAll() {
		checked.clear();
		checked.addAll(items);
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
	@Override
	void removePackage(String packageName) {
		for (VirusAppInfo app : items) {
			if (packageName.equals(app.getPackageName())) {
				checked.remove(app);
			}
		}
		super.removePackage(packageName);
	}

	@Override
	protected void bind(View view, final VirusAppInfo app) {
		super.bind(view, app);
		CheckBox check = (CheckBox) view.findViewById(R.id.cb_app_check);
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
	}
}
