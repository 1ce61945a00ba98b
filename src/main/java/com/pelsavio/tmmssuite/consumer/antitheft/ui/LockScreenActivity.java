/*
 * Runs a full-screen lock screen with a password field, a super-key request, a debug-log upload
 * and an emergency-call shortcut. It unlocks by broadcasting an unlock intent and finishing.
 * onCreate sets up the window and calls initViews, which binds each control to a helper listener
 * class; those classes call back into the package-private methods here. onCreate also registers a
 * receiver for the super-key success and error actions and a call-state listener, and onDestroy
 * removes both. One overlay frame is reused by every dialog: each show method sets the visibility
 * of the same title, message, button rows and progress bar, and rebinds the button listeners.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.supporttool.receiver.LogCollectionCallbackReceiver;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.PhoneUtil;

import java.util.concurrent.locks.ReentrantLock;

public class LockScreenActivity extends TrackedActivity {
	
	/**
	 * The tag is taken from LockScreenUIService, not from this class, so log lines from both
	 * appear under one tag.
	 */
	static final String TAG = LogTag.tagFor(LockScreenUIService.class);
	/**
	 * Static, so the 30-second throttle in requestSuperKey holds across recreated instances. It is
	 * -1 until the first onCreate sets it to 0.
	 */
	private static  long lastSuperKeyRequestTime = -1;
	/**
	 * Shared by all instances. Writes go through setPendingFlag under stateLock, and unlockCurrent
	 * clears it.
	 */
	private static boolean pendingFlag = false;
	private static final ReentrantLock stateLock = new ReentrantLock();
	/**
	 * Static and recomputed in initViews from PhoneUtil.hasPhoneIdentity. It decides whether the
	 * emergency-call icon is shown.
	 */
	static boolean emergencyCallAllowed = true;
	EditText passwordField;
	private FrameLayout dialogLayout;
	private LinearLayout dialogBackground;
	private LinearLayout dialogBody;
	private LinearLayout toastBody;
	private TextView dialogTitle;
	private ImageView dialogDivider;
	private TextView dialogMessage;
	private LinearLayout singleButton;
	private LinearLayout doubleButton;
	private LinearLayout cancelButton;
	private LinearLayout okButton;
	private ProgressBar sendingBar;
	private TextView sendSecurityKeyText;
	private TextView hintText;
	private TextView forgetPasswordText;
	private Button unlockButton;
	NetworkJobManager jobManager;
	private TextView reportBugText;

	private TextView accountText;
	private ImageView emergencyCallImage;

	/**
	 * Package of the activity that resolves the emergency dialer action, found in onCreate. It
	 * stays null when nothing resolves.
	 */
	String emergencyPackageName = null;

	/**
	 * One receiver instance is registered both locally and with the system in onCreate, so
	 * onDestroy must unregister it both ways.
	 */
	private BroadcastReceiver unlockReceiver = new LockScreenReceiver(this);
	LockState lockState = LockState.Idle; // Idle by default
	private PhoneStateListener phoneStateListener = new LockScreenPhoneListener(this);

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new LockScreenHandler(this);

	/**
	 * Hides the overlay if it is showing, then reads the String stored under key in the message's
	 * data bundle. A null message gives "". A missing key gives null, because Bundle.get returns
	 * null.
	 */
	private String getResultFromMessage(final Message msg, final String key) {
		if (dialogLayout.getVisibility() == View.VISIBLE)
			hideDialog();

		String result = "";
		if (msg != null) {
			result = (String) msg.getData().get(key);
			if (result != null && !result.equals("")) {
				Log.d(TAG, "get result is: " + result);
			}
		}
		return result;
	}

	/**
	 * Title, divider, message and single button are shown; the two-button row and the progress bar
	 * are hidden. The message is built as the token label, a space, the token, a newline, then the
	 * explanatory text.
	 */
	private void showTokenAlert(String token) {
		dialogLayout.setVisibility(View.VISIBLE);
		dialogBackground.setVisibility(View.VISIBLE);
		dialogBody.setVisibility(View.VISIBLE);
		toastBody.setVisibility(View.GONE);

		dialogTitle.setVisibility(View.VISIBLE);
		dialogDivider.setVisibility(View.VISIBLE);
		dialogMessage.setVisibility(View.VISIBLE);

		singleButton.setVisibility(View.VISIBLE);
		doubleButton.setVisibility(View.GONE);
		sendingBar.setVisibility(View.GONE);

		dialogTitle.setText(getString(R.string.token_alert_dialog_title));
		dialogMessage.setText(getString(R.string.token_alert_dialog_token_msg) + " " + token + "\n"
				+ getString(R.string.token_alert_dialog_message));
		singleButton.setOnClickListener(new TokenAlertClickListener(this));
	}

	private void showDelayedToast(String text, long delay) {
		showToast(text);
	}

	/**
	 * Static, so it affects every instance. The lock serialises writes with other holders of
	 * stateLock.
	 */
	public static void setPendingFlag(boolean flag) {
		stateLock.lock();
		pendingFlag = flag;
		stateLock.unlock();
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Must run after setContentView, because every view is looked up here once. The overlay starts
	 * hidden, and each control gets its own listener object bound to this activity.
	 */
	private void initViews() {
		dialogLayout = (FrameLayout) findViewById(R.id.popup_dialog_layout);
		dialogLayout.setVisibility(View.GONE);
		dialogBackground = (LinearLayout) findViewById(R.id.popup_dialog_background);
		dialogBody = (LinearLayout) findViewById(R.id.popup_dialog_body);
		toastBody = (LinearLayout) findViewById(R.id.popup_toast_body);
		dialogTitle = (TextView) findViewById(R.id.popup_dialog_title);
		dialogDivider = (ImageView) findViewById(R.id.popup_dialog_divider);
		dialogMessage = (TextView) findViewById(R.id.popup_dialog_message);
		singleButton = (LinearLayout) findViewById(R.id.popup_dialog_single_button);
		doubleButton = (LinearLayout) findViewById(R.id.popup_dialog_double_button);
		cancelButton = (LinearLayout) findViewById(R.id.popup_dialog_button_cancel);
		okButton = (LinearLayout) findViewById(R.id.popup_dialog_button_ok);
		sendingBar = (ProgressBar) findViewById(R.id.popup_dialog_sending_bar);

		dialogBackground.setOnClickListener(new DialogBackgroundClickListener(this));

		// bug report button
		reportBugText = (TextView) findViewById(R.id.report_bug);
		// The bug-report entry is visible only while LockRunnable.debugEnabled is set.
		if (LockRunnable.debugEnabled) {
			reportBugText.setVisibility(View.VISIBLE);
		} else {
			reportBugText.setVisibility(View.GONE);
		}
		
		sendSecurityKeyText = (TextView) findViewById(R.id.send_security_key);
		sendSecurityKeyText.setOnClickListener(new SendSecurityKeyClickListener(this));

		hintText = (TextView) findViewById(R.id.hint);
		passwordField = (EditText) findViewById(R.id.password);
		forgetPasswordText = (TextView) findViewById(R.id.forget_password);
		unlockButton = (Button) findViewById(R.id.unlock);
		accountText = (TextView) findViewById(R.id.account);
		emergencyCallImage = (ImageView) findViewById(R.id.lock_emergency_call);
		
		// A null or empty account hides the line. Otherwise only the masked form from
		// NotificationHelper.maskAccount is displayed.
		String account = NetworkJobManager.getInstance(this.getApplicationContext()).getAccount();
		if (account != null && !account.equals("")) {
			String hidden = NotificationHelper.maskAccount(account);
			accountText.setVisibility(View.VISIBLE);
			accountText.setText(hidden);
		} else {
			accountText.setVisibility(View.GONE);
		}
		
		emergencyCallImage.setOnClickListener(new EmergencyCallClickListener(this));
		
		emergencyCallAllowed = PhoneUtil.hasPhoneIdentity(getApplicationContext());
		if (emergencyCallAllowed) {
			emergencyCallImage.setVisibility(View.VISIBLE);
		} else {
			emergencyCallImage.setVisibility(View.GONE);
		}
		
		// AppPreferences is initialised before it is read. Only a null message falls back to the
		// default lock text, so an empty stored message shows as blank.
		AppPreferences.init(this);
		String message = AppPreferences.getMessage();
		if (message == null) {
			message = getResources().getString(R.string.phone_lock_message);
		}
		hintText.setText(message);
		// Lets a long owner message scroll inside the hint view instead of being cut off.
		hintText.setMovementMethod(ScrollingMovementMethod.getInstance());

		// Each creation starts with an empty, unfocused password field.
		passwordField.setText("");
		passwordField.clearFocus();

		unlockButton.setOnClickListener(new UnlockClickListener(this));

		// forget password
		forgetPasswordText.setOnClickListener(new ForgetPasswordClickListener(this));

		reportBugText.setOnClickListener(new ReportBugClickListener(this));

		// The three touch regions may be missing from some layouts, so each gets a listener only
		// when it is found.
		RelativeLayout lyTop = (RelativeLayout) findViewById(R.id.ly_lock_top);
		if (lyTop != null) {
			lyTop.setOnTouchListener(new LockTopTouchListener(this));
		}
		RelativeLayout lyBottom = (RelativeLayout) findViewById(R.id.ly_lock_bottom);
		if (lyBottom != null) {
			lyBottom.setOnTouchListener(new LockBottomTouchListener(this));
		}
		RelativeLayout lyActionBar = (RelativeLayout) findViewById(R.id.ly_lock_action_bar);
		if (lyActionBar != null) {
			lyActionBar.setOnTouchListener(new LockActionBarTouchListener(this));
		}
	}

	/**
	 * Uses the password field's window token, so it dismisses the soft keyboard opened for that
	 * field.
	 */
	final void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
	}

	/**
	 * Order: stop the scream through a local broadcast, announce the unlock with a system
	 * broadcast scoped by a package category, clear pendingFlag, then finish. Finishing last lets
	 * both broadcasts go out while the activity still exists.
	 */
	@SuppressLint("HandlerLeak")
	final void unlockCurrent() {
		Log.d(TAG, "In unLockCurrent");
		// Broadcast the stop screaming event too
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("tmms.action.SCREAM_STOP"));
		
		Intent i = new Intent("com.pelsavio.tmmssuite.UNLOCK");
		i.addCategory(getPackageName());
		sendBroadcast(i);
		setPendingFlag(false);
		finish();
	}

	/**
	 * Example: after onCreate the last time is 0, so a first tap at now≈1.7e12 ms is far outside
	 * the window; the request is sent and now is stored. A tap 10 000 ms later gives 10 000 ≤ 30
	 * 000, so only the "too frequent" toast appears. Math.abs also blocks a stored time up to 30 s
	 * ahead, for example after the clock moves back.
	 */
	final synchronized void requestSuperKey() {
		long now = System.currentTimeMillis();
		if (Math.abs(now - lastSuperKeyRequestTime) <= 30000) {
			showDelayedToast(getString(R.string.send_super_key_too_frequent),
					5000);
		} else {
			lastSuperKeyRequestTime = now;			
			NetworkJobManager.getInstance(this).startRetriveSuperKey(false);			
		}
	}
	
	/**
	 * Variant with no title or divider and one button. The message is the forget-password hint
	 * with the account link string substituted into its format.
	 */
	final void showForgetPasswordDialog() {
		dialogLayout.setVisibility(View.VISIBLE);
		dialogBackground.setVisibility(View.VISIBLE);
		dialogBody.setVisibility(View.VISIBLE);
		toastBody.setVisibility(View.GONE);

		dialogTitle.setVisibility(View.GONE);
		dialogDivider.setVisibility(View.GONE);
		dialogMessage.setVisibility(View.VISIBLE);

		singleButton.setVisibility(View.VISIBLE);
		doubleButton.setVisibility(View.GONE);
		sendingBar.setVisibility(View.GONE);

		String msg = String.format(getString(R.string.forget_password_hint), getString(R.string.myaccount_link));
		dialogMessage.setText(msg);
		singleButton.setOnClickListener(new ForgetPasswordSingleButtonListener(this));
	}

	/**
	 * Two-button variant. Cancel and OK get new listener objects on each call, replacing the ones
	 * set by earlier dialogs that share these buttons.
	 */
	final void showSendSuperKeyDialog() {
		dialogLayout.setVisibility(View.VISIBLE);
		dialogBackground.setVisibility(View.VISIBLE);
		dialogBody.setVisibility(View.VISIBLE);
		toastBody.setVisibility(View.GONE);

		dialogTitle.setVisibility(View.VISIBLE);
		dialogDivider.setVisibility(View.VISIBLE);
		dialogMessage.setVisibility(View.VISIBLE);

		singleButton.setVisibility(View.GONE);
		doubleButton.setVisibility(View.VISIBLE);

		dialogTitle.setText(getString(R.string.send_super_key_dialog_title));
		dialogMessage.setText(getString(R.string.send_super_key_dialog_content));
		sendingBar.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new SuperKeyCancelListener(this));
		okButton.setOnClickListener(new SuperKeyOkListener(this));
	}
	/**
	 * Same layout as the super-key dialog, with debug-log text and its own OK and Cancel
	 * listeners.
	 */
	final void showDebugLogDialog()
	{
		dialogLayout.setVisibility(View.VISIBLE);
		dialogBackground.setVisibility(View.VISIBLE);
		dialogBody.setVisibility(View.VISIBLE);
		toastBody.setVisibility(View.GONE);

		dialogTitle.setVisibility(View.VISIBLE);
		dialogDivider.setVisibility(View.VISIBLE);
		dialogMessage.setVisibility(View.VISIBLE);

		singleButton.setVisibility(View.GONE);
		doubleButton.setVisibility(View.VISIBLE);

		dialogTitle.setText(getString(R.string.send_debug_log_alert_dialog_title));
		dialogMessage.setText(getString(R.string.send_debug_log_alert_dialog_message));
		sendingBar.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new DebugLogCancelListener(this));
		okButton.setOnClickListener(new DebugLogOkListener(this));
	}
	
	/**
	 * Shows only the title and an indeterminate progress bar, with the message hidden. The single
	 * button is relabelled to the sending text.
	 */
	final void showSendingLogDialog() {
		dialogLayout.setVisibility(View.VISIBLE);
		dialogBackground.setVisibility(View.VISIBLE);
		dialogBody.setVisibility(View.VISIBLE);
		toastBody.setVisibility(View.GONE);

		dialogTitle.setVisibility(View.VISIBLE);
		dialogDivider.setVisibility(View.VISIBLE);
		dialogMessage.setVisibility(View.GONE);

		singleButton.setVisibility(View.VISIBLE);
		doubleButton.setVisibility(View.GONE);

		dialogTitle.setText(getString(R.string.sending_log_title));
		sendingBar.setVisibility(View.VISIBLE);
		TextView button = (TextView) singleButton.findViewById(R.id.popup_dialog_single_button_text);

		button.setText(R.string.sending_alert_button_message);
		singleButton.setOnClickListener(new SendingLogButtonListener(this));
		sendingBar.setIndeterminate(true);

	}

	/**
	 * Only the outer frame is hidden. Inner views keep their visibility, which is why every show
	 * method sets all of them again.
	 */
	final void hideDialog() {
		dialogLayout.setVisibility(View.GONE);
	}

	/**
	 * Marks the UI as hidden in LockRunnable before the background task starts.
	 */
	final void hideUIForEmergencyCall() {
		Log.d(TAG, "hideUIForEmergencyCall");
		LockRunnable.uiHidden = true;
		EmergencyCallHideTask task = new EmergencyCallHideTask(this);
		task.execute();
	}

	/**
	 * Blocks the calling thread for 2000 ms before anything is logged or posted. new Handler()
	 * binds to the calling thread's Looper, so this method needs a thread that has one.
	 */
	final void hideUIForPhoneCall() {
		LockRunnable.uiHidden = true;
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "hideUIForPhoneCall");
		new Handler().post(new PhoneCallHideRunnable(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// must before
														// super.onCreate
		super.onCreate(savedInstanceState, true);
		// must before setContentView
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FEATURE_NO_TITLE leaves the window without an action bar, so there is none to hide.
		setContentView(R.layout.lockscreen);
		// jobManager is set before initViews, though initViews fetches its own NetworkJobManager
		// instance for the account.
		jobManager = NetworkJobManager.getInstance(this);
		initViews();

		// Both super-key result actions must carry this package's category to match the filter.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ");
		filter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro");
		filter.addCategory(getPackageName());

		NotificationHelper.registerLocalReceiver(LockScreenActivity.this, unlockReceiver, filter);

		registerReceiver(unlockReceiver, filter);

		// Only the first creation in the process moves -1 to 0. Later instances keep the last
		// request time, so the throttle survives recreation.
		if (lastSuperKeyRequestTime < 0)
			lastSuperKeyRequestTime = 0;

		AnalyticsTracker.init(this);
		// Password sync starts when Google services are missing, or when both C2DM and GCM
		// registration are still needed.
		if (!GoogleAppUtil.hasGoogleServices(getApplicationContext())
				|| (jobManager.isNeedToRegisterC2DM() && jobManager
						.isNeedToRegisterGCM())) {
			jobManager.startSyncPasword(true);
		}
		// Wi-Fi is switched on if it is off.
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		// The call-state listener stays active until onDestroy passes LISTEN_NONE.
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// MATCH_DEFAULT_ONLY limits the match to activities that declare the default category for
		// the emergency dialer action.
		Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
		PackageManager pm = getPackageManager();
		ResolveInfo resolveInfo = pm.resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo != null && resolveInfo.activityInfo != null) {
			emergencyPackageName = resolveInfo.activityInfo.packageName;
		}

	}

	/**
	 * Exceptions from unregistering are logged and not rethrown, so teardown still reaches the
	 * telephony and callback cleanup below.
	 */
	@Override
	public void onDestroy() {
		try {
			NotificationHelper.unregisterLocalReceiver(LockScreenActivity.this, unlockReceiver);
			unregisterReceiver(unlockReceiver);
		} catch (Exception e) {
			Log.d(TAG, "In LockScreenActivity onDestory, unRegisterSendSecurityKeyCallback failed");
			e.printStackTrace();
		}
		
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		// Drops the log-collection callback so it no longer points at this activity after destroy.
		LogCollectionCallbackReceiver.setCallback(null);

		// Only an instance whose runtime class is named TmmsSuiteComMainEntry sets the analytics
		// session flag.
		if (getClass().getSimpleName().equals("TmmsSuiteComMainEntry")) {
			Log.d(TAG, "In LockScreenActivity onDestory, set sessionNeeded to true");
			AnalyticsTracker.sessionNeeded = true;
		}
		super.onDestroy();
	}
}
