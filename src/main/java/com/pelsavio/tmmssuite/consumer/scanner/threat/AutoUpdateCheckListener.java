package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.view.View;
import android.widget.CompoundButton;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.setting.ScanSetting;

/**
 * Auto-update switch: stores it, and shows the Wi-Fi-only and schedule rows only while it is on.
 */
class AutoUpdateCheckListener implements CompoundButton.OnCheckedChangeListener {
	final UpdateFragment fragment;

	AutoUpdateCheckListener(UpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ScanSetting.getInstance().put(ScanSetting.KEY_AUTO_UPDATE, isChecked);
		int visibility = isChecked ? View.VISIBLE : View.GONE;
		fragment.wifiOnlyLayout.setVisibility(visibility);
		fragment.scheduleUpdateLayout.setVisibility(visibility);
		fragment.scheduleDivider.setVisibility(visibility);
		fragment.updateDescText.setText(isChecked ? R.string.update_desc_text : R.string.disabled);
	}
}
