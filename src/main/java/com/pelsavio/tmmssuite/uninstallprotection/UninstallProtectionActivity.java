/*
 * Drives the uninstall protection screen: the user turns protection on through login, overlay and
 * usage access permissions, then device admin activation, and turns it off through a password
 * check. Each step stores a number with UninstallProtectionState before it leaves the screen. On
 * every onResume, checkProtectionProcess reads that number back to choose the next step and then
 * calls refreshUI. A delayed AdminCheckTask, onAdminStateChanged and onActivityResult keep the
 * cached admin flag, the remote wipe setting and the stored state in step with the live device
 * admin status.
 */
package com.pelsavio.tmmssuite.uninstallprotection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionAlertDialog;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.deviceadmin.AdminManager;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings.AppSettings;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.PermissionUtil;

public class UninstallProtectionActivity extends TrackedActivity {

	private NetworkJobManager jobManager;
	Switcher upSwitcher = null;
	/**
	 * Cached admin status, seeded in initViews; onAdminStateChanged compares it with the live
	 * status to tell when admin was just granted or lost.
	 */
	private boolean deviceAdminActive = false;
	/**
	 * Set when a password check returns result code 100, and reset in each onCreate.
	 */
	boolean resultReceived = false;
	private RelativeLayout permAlertBar = null;
	private LinearLayout noImInstalledLayout = null;
	ImageView dropdownIcon = null;

	private String fromSource = "fromSettings";
	/**
	 * A one-shot request: whichever path turns remote wipe on clears it, so the setting is written
	 * at most once per request.
	 */
	boolean pendingRemoteWipe = false;

	private Handler handler = new Handler();

	static final int INTENT_LOGIN = 1;
	static final int INTENT_PERMISSION = 2;

	/**
	 * Goes to admin activation only when both overlay and usage access are granted; otherwise it
	 * opens the permission tutorial and stores state 2.
	 */
	void checkPermissions() {
		boolean isAlertWindow = PermissionUtil
				.isAlertWindowGranted(UninstallProtectionActivity.this);
		boolean isUsageAccess = PermissionUtil
				.isUsageAccessGranted(UninstallProtectionActivity.this);
		if (!isAlertWindow || !isUsageAccess) {
			showPermissionPrompt(isAlertWindow, isUsageAccess);
		} else {
			startAdminActivation();
		}
	}

	/**
	 * The request code is passed through as `type`, so the result comes back to onActivityResult
	 * under that code.
	 */
	final void startPasswordCheck(int type) {
		// Start PasswordCheckActivity
		Intent intent = new Intent(UninstallProtectionActivity.this,
				PasswordCheckActivity.class);
		Bundle b = new Bundle();
		b.putInt("uninstall", 0);
		intent.putExtras(b);
		startActivityForResult(intent, type);
	}

	private void showPermissionPrompt(boolean isAlertWindow, boolean isUsageAccess) {
		// Show the permission tutorial
		UninstallProtectionState.setState(2);
		showPermissionTutorial(isAlertWindow, isUsageAccess);
	}

	private void initViews() {
		// initialize admin status flag
		deviceAdminActive = AdminManager
				.isAdminActive(UninstallProtectionActivity.this);

		// Activate Uninstall Protection alert bar
		permAlertBar = (RelativeLayout) findViewById(R.id.perm_alert_bar);
		// The bar starts hidden; only refreshUI shows it, and only for status 1.
		permAlertBar.setBackgroundColor(getResources().getColor(
				R.color.yellow2));
		TextView upAlert = (TextView) findViewById(R.id.alert_msg);
		upAlert.setText(R.string.uninstall_protection_perm_alert);
		ImageView alertIcon = (ImageView) permAlertBar
				.findViewById(R.id.alert_tip);
		alertIcon.setImageResource(R.drawable.icon_status_attention_medium);
		View alertArrow = permAlertBar
				.findViewById(R.id.alert_arrow);
		alertArrow.setVisibility(View.GONE);
		permAlertBar.setVisibility(View.GONE);
		permAlertBar.setOnClickListener(new AlertBarListener(this));

		noImInstalledLayout = (LinearLayout) findViewById(R.id.ll_no_im_installed);
		dropdownIcon = (ImageView) findViewById(R.id.icon_dropdown);

		upSwitcher = (Switcher) findViewById(R.id.up_switcher);
		upSwitcher.setOnSwitchListener(new SwitcherListener(this));

		// The layout listener is added only while the observer is still alive, and any exception
		// is printed and ignored so that view setup still finishes.
		try {
			View root = getWindow().getDecorView();
			ViewTreeObserver vt = root.getViewTreeObserver();
			if (null != vt) {
				if(vt.isAlive())
				vt.addOnGlobalLayoutListener(new GlobalLayoutListener(this, vt, root));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showPermissionTutorial(boolean isAlertWindow,
			boolean isUsageAccess) {
		// If only one permission is missing, the tutorial for that permission opens; when both are
		// missing the generic dialog opens, and so does the case where both are granted.
		if (isAlertWindow == false && isUsageAccess == true) {
			// only the alert window permission is missing
			PermissionTutorialActivity.startWithOverlay(this);
		} else if (isUsageAccess == false && isAlertWindow == true) {
			// only the usage access permission is missing
			PermissionTutorialActivity.startWithUsageAccess(this);
		} else {
			// go to Permission tutorial
			startActivity(new Intent(this, PermissionAlertDialog.class));
		}
	}

	/**
	 * Removes device admin, stores state 5 and clears the cached flag; on the next resume, state 5
	 * makes checkProtectionProcess turn remote wipe off.
	 */
	final void deactivateUninstallProtection() {
		Log.d("--------------------", "deactiveUninstallProtetcion");
		// tracking data
		AnalyticsTracker.track(getApplicationContext(),
				AnalyticsTracker.CATEGORY, getClass()
						.getSimpleName(),
				"DisableUP", fromSource,
				1);
		AdminManager.removeAdmin(UninstallProtectionActivity.this);
		UninstallProtectionState.setState(5);
		AppSettings.setProtectionActive(true);
		AppSettings.setProtectionLocked(true);
		deviceAdminActive = false;
	}

	final void onAdminStateChanged() {
		Log.d("--------------------", "updateAfterAdminChanged,mDeviceAdminActivated:"
				+ deviceAdminActive);
		// Compares the cached flag with the live admin status: false to true means activation just
		// finished, true to false only clears the flag, true and true only applies a pending
		// remote wipe, and false and false does nothing.
		if (deviceAdminActive == false
				&& AdminManager.isAdminActive(UninstallProtectionActivity.this)) {
			deviceAdminActive = true;
			// Settings are reloaded before remote wipe is read, so the check sees the stored value
			// rather than a stale one.
			UninstallProtectionState.setState(4);
			AppSettings.load(UninstallProtectionActivity.this);

			// Enable remote wipe
			if (pendingRemoteWipe
					&& !AppSettings.isRemoteWipeEnabled()) {
				// enable remote wipe
				AppSettings
						.setRemoteWipeEnabled(true);
				// The hint dialog is shown only on this newly activated path; the already-active
				// path below turns remote wipe on silently.
				showDialog(
						UninstallProtectionActivity.REMOTE_WIPE_HINT_POPUP);
				pendingRemoteWipe = false; // important to set to false
			}

			// tracking enabling uninstall protection
			AnalyticsTracker.track(UninstallProtectionActivity.this,
					AnalyticsTracker.CATEGORY, getClass()
							.getSimpleName(),
					"EnableUP",
					fromSource, 1);
		} else if (deviceAdminActive == true
				&& AdminManager.isAdminActive(UninstallProtectionActivity.this) == false) {
			deviceAdminActive = false;
		} else if (deviceAdminActive == true
				&& AdminManager.isAdminActive(UninstallProtectionActivity.this) == true) {
			AppSettings.load(UninstallProtectionActivity.this);
			// Enable remote wipe
			if (pendingRemoteWipe
					&& !AppSettings.isRemoteWipeEnabled()) {
				// enable remote wipe
				AppSettings
						.setRemoteWipeEnabled(true);
				pendingRemoteWipe = false; // important to set to false
			}
		}
	}

	final void refreshUI() {

		// Below code is to update UI
		int status = UninstallProtectionState.getStatus(this, false);
		Log.d("--------------------", "refreshUI status:" + status);
		switch (status) {
		case 0: {
			permAlertBar.setVisibility(View.GONE);
			noImInstalledLayout.setVisibility(View.GONE);
			upSwitcher.setEnable(false);
		}
			break;
		case 1: {
			permAlertBar.setVisibility(View.VISIBLE);
			noImInstalledLayout.setVisibility(View.VISIBLE);
			upSwitcher.setEnable(false);
		}
			break;
		case 2: {
			permAlertBar.setVisibility(View.GONE);
			noImInstalledLayout.setVisibility(View.GONE);
			upSwitcher.setEnable(true);
		}
			break;
		case 3: {
			permAlertBar.setVisibility(View.GONE);
			noImInstalledLayout.setVisibility(View.GONE);
			upSwitcher.setEnable(false);
		}
			break;
		}
	}

	void openLogin() {
		// State 1 tells checkProtectionProcess, on the next resume, that the user is coming back
		// from login.
		UninstallProtectionState.setState(1);
		Intent intent = new Intent();
		intent.setClass(UninstallProtectionActivity.this, Login.class);
		intent.putExtra("from_page", 114);
		startActivity(intent);
	}

	private void startAdminActivation() {
		Log.d("--------------------", "startAdminActiveProcess");
		// State 3 is stored before the admin request, so the step is already recorded when the
		// screen resumes.
		UninstallProtectionState.setState(3);
		AdminManager.requestAdminActivation(UninstallProtectionActivity.this);
	}

	private void checkProtectionProcess() {
		Log.d("--------------------", "checkUninstallProtectionProcess");
		boolean isAlertWindow = PermissionUtil
				.isAlertWindowGranted(UninstallProtectionActivity.this);
		boolean isUsageAccess = PermissionUtil
				.isUsageAccessGranted(UninstallProtectionActivity.this);

		int status0 = UninstallProtectionState.getState();
		// State 1 is reset to 0 right away, so a later resume does not handle the login return a
		// second time.
		if (1 == status0) {
			Log.d("--------------------", "back from login");
			// Return from login
			UninstallProtectionState.setState(0);
			if (jobManager.isLogin()) {
				Log.d("--------------------",
						"back from login then check permission");
				if (isAlertWindow && isUsageAccess) {
					if (AdminManager
							.isAdminActive(UninstallProtectionActivity.this)) {
						// INTENT_LOGIN shares the value 1 with REMOVE_ADMIN, so a result code of
						// 100 from this check reaches the deactivation branch in onActivityResult.
						startPasswordCheck(INTENT_LOGIN);
					} else {
						startAdminActivation();
					}
				} else {
					showPermissionPrompt(isAlertWindow, isUsageAccess);
				}
			} else
				refreshUI();
		} else {
			int status = UninstallProtectionState.getState();
			AppSettings
					.load(UninstallProtectionActivity.this);
			Log.d("--------------------", "status:" + status + "isAlertWindow:"
					+ isAlertWindow + "isUsageAccess" + isUsageAccess);
			// Only state 2 returns early: when both permissions are granted but admin is not yet
			// active, activation starts and the delayed check and the refresh are skipped.
			if (status == 2) {
				if (isAlertWindow && isUsageAccess
						&& !AdminManager
								.isAdminActive(UninstallProtectionActivity.this)) {
					startAdminActivation();
					return;
				}
			} else if (status == 4) {
				// enable remote wipe
				if (pendingRemoteWipe
						&& !AppSettings.isRemoteWipeEnabled()) {
					// enable remote wipe
					AppSettings.setRemoteWipeEnabled(true);
					pendingRemoteWipe = false; // important to set to false
				}
			} else if (status == 5) {
				// disable remote wipe
				if (AppSettings.isRemoteWipeEnabled())
					AppSettings.setRemoteWipeEnabled(false);
			}
			// post to check admin
			Log.d("--------------------", "post delay to check admin");
			// AdminCheckTask runs 500 ms later on the handler that was created with the activity,
			// after the admin status has had time to change.
			handler.postDelayed(new AdminCheckTask(this), 500);

			// final UI refresh
			refreshUI();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Called when return from password checker
		if (100 == resultCode) {
			// Disable Uninstall Protection
			if (requestCode == REMOVE_ADMIN) {
				deactivateUninstallProtection();
			}
			resultReceived = true;
		}
		// After the permission screen returns OK, the user is sent to login first if not logged
		// in; the login path then continues the permission and admin checks on resume.
		if (requestCode == INTENT_PERMISSION && resultCode == RESULT_OK) {
			if (!jobManager.isLogin()) {
				openLogin();
			} else {
				checkPermissions();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		Log.d("--------------------", "onCreate");

		AppSettings.load(getApplicationContext());

		jobManager = NetworkJobManager.getInstance(this);
		setContentView(R.layout.uninstall_protection);
		getSupportActionBar().setTitle(getString(R.string.uninstall_protection));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent it = getIntent();
		if (it != null) {
			// A missing extra defaults to 2, which falls to the else branch and gives
			// fromSettings; 1, 0 and 3 pick the other sources, and any other value also gives
			// fromSettings.
			int fromFeature = it.getIntExtra("from_feature", 2);
			if (fromFeature == 1)
				fromSource = "fromLDP";
			else if (fromFeature == 0)
				fromSource = "fromPC";
			else if (fromFeature == 3)
				fromSource = "fromScanResult";
			else
				fromSource = "fromSettings";
		}

		initViews();
		// Reset on every create, so a flag from an earlier instance is never kept.
		resultReceived = false;
	}

	final static int REMOVE_ADMIN = 1;
	final static int REMOTE_WIPE_HINT_POPUP = 110;
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		Dialog dialog = null;
		// Returns null for any id other than REMOTE_WIPE_HINT_POPUP.
		switch (id) {

		case REMOTE_WIPE_HINT_POPUP: {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
					.setTitle(R.string.remote_wipe_popup_title)
					.setMessage(R.string.remote_wipe_popup_desc)
					.setPositiveButton(R.string.ok, new RemoteWipeDialogListener(this));
			dialog = dialogBuilder.create();
		}
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		Log.d("--------------------", "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		int itemID = item.getItemId();
		switch (itemID) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onResume() {
		Log.d("--------------------", "onResume");
		super.onResume();

		// Runs on every resume, including the return from login, the permission screens, admin
		// activation and the password check, because each of those steps stores its state before
		// leaving.
		checkProtectionProcess();
	}
}
