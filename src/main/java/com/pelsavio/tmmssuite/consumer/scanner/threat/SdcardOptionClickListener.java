package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.settings.ScanSettings;

/**
 * Lets the user choose what the SD card scan covers: APK files only (option 0) or all files
 * (option 1).
 */
class SdcardOptionClickListener implements View.OnClickListener {
	final ScanFragment fragment;

	SdcardOptionClickListener(ScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String[] options = new String[] {fragment.getString(R.string.sdcard_apk_scan),
				fragment.getString(R.string.sdcard_all_scan)};
		int current = ((Integer) ScanSettings.getInstance().get(ScanSettings.KEY_SDCARD_OPTION)).intValue();
		new AlertDialog.Builder(fragment.getActivity())
				.setSingleChoiceItems(options, current == 1 ? 1 : 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ScanSettings.getInstance().set(ScanSettings.KEY_SDCARD_OPTION, which);
						fragment.refreshSdcardOption();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
