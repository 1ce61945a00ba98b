package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.antimalware.scan.ScanAgent;
import com.pelsavio.tmmssuite.antimalware.update.UpdatePatternService;

/**
 * Starts a pattern update, unless a scan is running, which gets the conflict dialog instead.
 */
class UpdateClickListener implements View.OnClickListener {
	final UpdateFragment fragment;

	UpdateClickListener(UpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (ScanAgent.isScanRunning()) {
			fragment.showScanConflict();
			return;
		}
		fragment.showProgress();
		fragment.context.startService(new Intent(fragment.context, UpdatePatternService.class));
	}
}
