package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.widget.CompoundButton;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.setting.ScanSetting;

/**
 * Wi-Fi-only update switch: stores it and updates its description.
 */
class WifiOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {
	final UpdateFragment fragment;

	WifiOnlyCheckListener(UpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ScanSetting.getInstance().put(ScanSetting.KEY_WIFI_ONLY, isChecked);
		fragment.wifiOnlyDescText.setText(isChecked ? R.string.only_wifi_desc : R.string.disabled);
	}
}
