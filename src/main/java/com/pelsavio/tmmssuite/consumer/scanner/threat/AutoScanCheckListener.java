package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.widget.CompoundButton;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.setting.ScanSetting;

/**
 * Auto-scan switch: stores it and updates its description.
 */
class AutoScanCheckListener implements CompoundButton.OnCheckedChangeListener {
	final UpdateFragment fragment;

	AutoScanCheckListener(UpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ScanSetting.getInstance().put(ScanSetting.KEY_AUTO_SCAN, isChecked);
		fragment.autoScanDescText.setText(isChecked ? R.string.autoscan_text : R.string.disabled);
	}
}
