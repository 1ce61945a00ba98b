package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the detail screen of the tapped result. The screen answers request code 1 with the
 * removed file's path under KEY_FILE_PATH, which onActivityResult of the host matches.
 */
class MustUninstallItemClickListener implements AdapterView.OnItemClickListener {
	final ScanningResultActivity activity;

	MustUninstallItemClickListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VirusAppInfo app = (VirusAppInfo) parent.getItemAtPosition(position);
		String virusName = app.virusName != null ? app.virusName : "";
		String virusType = app.virusType != null ? app.virusType : "";
		Intent intent = new Intent(activity, ScanDetailActivity.class);
		intent.putExtra("KEY_HISTORY_POS", position);
		intent.putExtra("KEY_APP_NAME", app.getAppName());
		intent.putExtra("KEY_FILE_PATH", app.getFilePath());
		intent.putExtra("KEY_PACKAGE_NAME", app.getPackageName());
		intent.putExtra("KEY_VIRUS_NAME", virusName);
		intent.putExtra("KEY_LEAK_BITS", app.marsLeak != null ? app.marsLeak : "");
		intent.putExtra("KEY_VIRUS_TYPE", virusType);
		intent.putExtra("KEY_HIGH_VUL_LIST", virusType.indexOf("HIGH_VULNERABILITY") != -1 ? app.marsHighVul : "");
		intent.putExtra("KEY_VUL_BITS", virusType.indexOf("Vulnerability") != -1 ? app.marsVul : "");
		intent.putExtra("KEY_TYPE", app.getType());
		String filePath = app.getFilePath();
		intent.putExtra("KEY_FLAG", filePath != null && filePath.endsWith(".apk") ? "apk" : "");
		activity.startActivityForResult(intent, 1);
	}
}
