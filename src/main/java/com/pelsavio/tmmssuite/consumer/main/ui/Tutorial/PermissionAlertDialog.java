/*
 * Activity shown as a permission alert with two rows, alert window and usage access, plus a cancel
 * text. onCreate reads whether it was opened with the fromLdp extra and picks the description from
 * that. onResume rechecks permissions on every return: it finishes once everything its path needs
 * is granted. Otherwise it greys out rows with nothing left to grant, chooses which listener the
 * alert-window row gets, and sets the title from how many rows remain. The listeners are built
 * once as fields holding this activity, so each resume reattaches the same instances.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.socialprivacyscanner.util.StringUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.PermissionHelper;

public class PermissionAlertDialog extends Activity {

	RelativeLayout usageAccessLayout = null;
	TextView usageAccessText = null;
	ImageView usageAccessIcon = null;
	RelativeLayout alertWindowLayout = null;
	TextView alertWindowText = null;
	ImageView alertWindowIcon = null;
	TextView cancelText = null;
	TextView descText = null;
	TextView titleText = null;
	private boolean fromLdp = false;
	/**
	 * Intent extra key read in onCreate; when the extra is absent, fromLdp is false.
	 */
	public static String EXTRA_SHOW_FROM_LDP = "show_from_ldp";
	/**
	 * Set on every onResume: false on the fromLdp path, true otherwise.
	 */
	boolean resumedFromSettings = false;

	/**
	 * Used for the alert-window row whenever overlays are off, except on the fromLdp path when the
	 * basic permissions are off too.
	 */
	private View.OnClickListener alertWindowClickListener = new AlertWindowClickListener(this);

	/**
	 * Used only on the fromLdp path when overlays and the basic permissions are both missing.
	 */
	private View.OnClickListener bothDeniedClickListener = new PermissionAlertDismissListener(this);

	/**
	 * Attached to the alert-window row, not the usage-access row, when fromLdp is set and only the
	 * basic permissions are missing.
	 */
	private View.OnClickListener usageAccessClickListener = new PermissionAlertTimedListener(this);

	private View.OnClickListener defaultClickListener = new PermissionAlertActionListener(this);

	/**
	 * Enabled means something is still left to grant: the row becomes clickable, takes the normal
	 * text colour and hides its icon. Disabled makes the row unclickable, greys its text and shows
	 * the icon.
	 */
	private void setAlertWindowEnabled(boolean enable){
		if(enable){
			alertWindowLayout.setClickable(true);
			alertWindowText.setTextColor(getResources().getColor(R.color.app_man_detail_color));
			alertWindowIcon.setVisibility(View.INVISIBLE);
		} else {
			alertWindowLayout.setClickable(false);
			alertWindowText.setTextColor(getResources().getColor(R.color.optimizer_common_text_disable_color));
			alertWindowIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Makes the same three changes for the usage-access row. Its listener is fixed in onCreate, so
	 * clickability alone decides whether a tap does anything.
	 */
	private void setUsageAccessEnabled(boolean enable){
		if(enable){
			usageAccessLayout.setClickable(true);
			usageAccessText.setTextColor(getResources().getColor(R.color.app_man_detail_color));
			usageAccessIcon.setVisibility(View.INVISIBLE);
		} else {
			usageAccessLayout.setClickable(false);
			usageAccessText.setTextColor(getResources().getColor(R.color.optimizer_common_text_disable_color));
			usageAccessIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.permission_alert_dialog);
		NotificationHelper.initActivity(PermissionAlertDialog.this);

		// Read once; every later choice, in onCreate and on each resume, branches on it.
		fromLdp = getIntent().getBooleanExtra(EXTRA_SHOW_FROM_LDP, false);

		alertWindowLayout = (RelativeLayout) findViewById(R.id.rl_alert_window);
		alertWindowText = (TextView) findViewById(R.id.tv_alert_window);
		alertWindowIcon = (ImageView) findViewById(R.id.iv_alert_window);
		usageAccessLayout = (RelativeLayout) findViewById(R.id.rl_usage_access);
		usageAccessText = (TextView) findViewById(R.id.tv_usage_access);
		usageAccessIcon = (ImageView) findViewById(R.id.iv_usage_access);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		descText = (TextView) findViewById(R.id.tv_desc);
		titleText = (TextView) findViewById(R.id.tv_title);

		// Only the description differs between the two paths; the alert-window label is the same
		// string in both.
		if (fromLdp) {
			descText.setText(R.string.perm_alert_desc_2_ldp);
			alertWindowText.setText(R.string.perm_alert_btn_aw);
		} else {
			descText.setText(R.string.perm_alert_desc_2_ss);
			alertWindowText.setText(R.string.perm_alert_btn_aw);
		}
		alertWindowText.setTypeface(StringUtil.getRobotoRegularFont(this));
		usageAccessText.setTypeface(StringUtil.getRobotoRegularFont(this));

		// This row's listener is set once here for both paths, unlike the alert-window row's
		// listener, which onResume chooses.
		usageAccessLayout.setOnClickListener(new PermissionAlertConfirmListener(this));

		cancelText.setOnClickListener(new PermissionAlertCloseListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The fromLdp path also needs the basic permissions before it closes. finish() does not
		// return early, so the rest of onResume still runs.
		if (fromLdp) {
			if (PermissionHelper.canDrawOverlays(this)&&
					PermissionHelper.hasUsageStatsPermission(this)&&
					PermissionHelper.hasBasicPermissions(this)) {
				finish();
			}
		} else {
			if (PermissionHelper.canDrawOverlays(this)&&
					PermissionHelper.hasUsageStatsPermission(this)) {
				finish();
			}
		}

		// Each target flag is true while its row still has something to grant; the title below
		// compares the two.
		boolean alertWindowTarget = false;
		if (fromLdp) {
			// Reset the flag.
			resumedFromSettings = false;

			// On this path, both overlays and the basic permissions count toward the alert-window
			// row, so it stays enabled until both are granted.
			if (PermissionHelper.canDrawOverlays(this)&&PermissionHelper.hasBasicPermissions(this)) {
				// There is no more to turn on for Alert Window.
				setAlertWindowEnabled(false);
			} else {
				// This branch is reached only when at least one of overlays and basic permissions
				// is missing, so one of the three branches below always attaches a listener. For
				// example, overlays granted with basic permissions missing takes the third branch.
				alertWindowTarget = true;
				setAlertWindowEnabled(true);

				// Pick the click action by which permissions are still missing.
				if (!PermissionHelper.canDrawOverlays(this)&&!PermissionHelper.hasBasicPermissions(this)) {
					alertWindowLayout.setOnClickListener(bothDeniedClickListener);
				} else if (!PermissionHelper.canDrawOverlays(this)) {
					alertWindowLayout.setOnClickListener(alertWindowClickListener);
				} else if (!PermissionHelper.hasBasicPermissions(this)) {
					alertWindowLayout.setOnClickListener(usageAccessClickListener);
				}
			}
		} else {
			// On this path, only overlays decide the alert-window row.
			resumedFromSettings = true;

			if (PermissionHelper.canDrawOverlays(this)){
				// There is no more to turn on for Alert Window.
				setAlertWindowEnabled(false);
			} else {
				alertWindowTarget = true;
				setAlertWindowEnabled(true);
				alertWindowLayout.setOnClickListener(alertWindowClickListener);
			}
		}

		// On both paths, the usage-access row depends only on the usage-stats permission.
		boolean usageAccessTarget = false;
		if (PermissionHelper.hasUsageStatsPermission(this)) {
			// There is no more to turn on for UA.
			setUsageAccessEnabled(false);
		} else {
			usageAccessTarget = true;
			setUsageAccessEnabled(true);
		}

		// Update the title.
		if(alertWindowTarget ^ usageAccessTarget) {
			// Exactly one item is still left to turn on.
			titleText.setText(R.string.perm_alert_almost_finish);
		} else {
			// Reached when both rows or neither row still need something. Neither can only happen
			// after finish() has already been called above on either path, so the case actually
			// seen is two items left.
			titleText.setText(R.string.perm_alert_desc_1);
		}
	}
}
