/*
 * Chooses string resource ids by whether the device reports telephony. A singleton checks for the
 * telephony feature once, when first built. Each getter then returns the phone variant or the
 * no-phone variant of its text. A separate static helper sets two views' visibility for the
 * current screen orientation.
 */
package com.pelsavio.optimizer.ui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Picks string resource ids depending on whether the device has telephony.
 */
public class PhoneFeatureStrings {
	private static PhoneFeatureStrings instance;
	private Context context;
	private boolean hasPhone;

	private PhoneFeatureStrings(final Context context) {
		this.context = context;
		// Checked only here, so the result for the first context is kept for the life of the
		// instance.
		hasPhone = this.context.getPackageManager().hasSystemFeature(
				"android.hardware.telephony");
	}

	public synchronized static PhoneFeatureStrings getInstance(
			final Context context) {
		if (instance == null) {
			// A later call passes a context that is ignored once the instance exists. The first
			// caller's context stays stored.
			instance = new PhoneFeatureStrings(context);
		}
		return instance;
	}

	/**
	 * Titles of the battery tab's Just a Phone and Auto-Saver rows.
	 */
	public int[] getFreeStrings() {
		return new int[] { getPhoneOnlyModeTextId(), getAutoJafTextId() };
	}

	/**
	 * Returns the same two ids as getFreeStrings, each time in a new array.
	 */
	public int[] getProStrings() {
		return new int[] { getPhoneOnlyModeTextId(), getAutoJafTextId() };
	}

	public int getStartDialogTextId() {
		if (hasPhone) {
			return R.string.start_phone_only_dialog;
		} else {
			return R.string.start_phone_only_dialog_no_phone;
		}
	}

	public int getStopDialogTextId() {
		if (hasPhone) {
			return R.string.stop_phone_only_dialog;
		} else {
			return R.string.stop_phone_only_dialog_no_phone;
		}
	}

	/**
	 * Landscape shows both views, and portrait shows the tip but hides the rotate image. Any other
	 * orientation value leaves both views as they are.
	 */
	public static void setOrientationVisibility(final Configuration newConfig,
			final View autoOrientationTip, final View rotateImageView) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			autoOrientationTip.setVisibility(View.VISIBLE);
			rotateImageView.setVisibility(View.VISIBLE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			autoOrientationTip.setVisibility(View.VISIBLE);
			rotateImageView.setVisibility(View.GONE);
		}
	}

	public int getAutoJafTextId() {
		if (hasPhone) {
			return R.string.str_auto_jaf;
		} else {
			return R.string.str_auto_jaf_no_phone;
		}
	}

	public int getJafOptionsTextId() {
		if (hasPhone) {
			return R.string.str_jaf_options;
		} else {
			return R.string.str_jaf_options_no_phone;
		}
	}

	public int getPhoneOnlyModeTextId() {
		if (hasPhone) {
			return R.string.phone_only_mode;
		} else {
			return R.string.phone_only_mode_no_phone;
		}
	}

	public int getHistoryTypeTextId() {
		if (hasPhone) {
			return R.string.optimize_history_type_phone_only;
		} else {
			return R.string.optimize_history_type_no_phone;
		}
	}

	public int getJafAlertTitleId() {
		if (hasPhone) {
			return R.string.turn_on_jaf_alert_title;
		} else {
			return R.string.turn_on_jaf_alert_title_no_phone;
		}
	}

	public int getJafAlertMessageId() {
		if (hasPhone) {
			return R.string.turn_on_jaf_alert_message;
		} else {
			return R.string.turn_on_jaf_alert_message_no_phone;
		}
	}

	public int getJafWifiReminderId() {
		if (hasPhone) {
			return R.string.dialog_jaf_schedule_wifi_reminder_description;
		} else {
			return R.string.dialog_jaf_schedule_wifi_reminder_description_no_phone;
		}
	}

	public int getJafNoSetTipId() {
		if (hasPhone) {
			return R.string.jaf_no_set_tip;
		} else {
			return R.string.jaf_no_set_tip_no_phone;
		}
	}
}
