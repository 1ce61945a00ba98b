package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the risk icons are laid out, sizes the blur image to cover them exactly, then stops
 * listening.
 */
class RiskIconsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ScanningResultActivity activity;

	RiskIconsPreDrawListener(ScanningResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		activity.riskIconsLayout.getViewTreeObserver().removeOnPreDrawListener(this);
		ViewGroup.LayoutParams params = activity.blurImage.getLayoutParams();
		params.width = activity.riskIconsLayout.getWidth();
		params.height = activity.riskIconsLayout.getHeight();
		activity.blurImage.setLayoutParams(params);
		return true;
	}
}
