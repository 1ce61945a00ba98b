package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.consumer.antispam.GlobalConstraints;
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.AndroidUserSwitchReceiver;
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.AntitheftReceiver;
import com.pelsavio.tmmssuite.consumer.antitheft.utils.LdpUtils;
import com.pelsavio.tmmssuite.featurelocker.FeatureLockerException;
import com.pelsavio.tmmssuite.setting.SharedFileControl;
import com.pelsavio.tmmssuite.util.LogInformation;
import com.pelsavio.tmmssuite.util.SimInfo;

/**
 * Lock loop that runs on its own thread. It keeps the lock screen service running and, after a SIM
 * lock, unlocks once the bound SIM is back.
 */
public class LockPhone implements Runnable {
	private static final String LOG_TAG = LogInformation.makeLogTag(LockPhone.class);

	/**
	 * SHOW_TOAST is also passed as the toast duration, and 0 is Toast.LENGTH_SHORT.
	 */
	public static final int SHOW_TOAST = 0;
	public static final int CANCEL_TOAST = 1;
	//maximum number of toast show time
	private static final int MAX_TOAST_NUM = 3;

	private static Context sAppContext = null;

	public static volatile boolean s_canLeave = true;
	public static volatile boolean s_UserForeground = true;
	public static boolean s_isFromSIMLock = false;
	private static AndroidUserSwitchReceiver mUserSwitchReceiver = new AndroidUserSwitchReceiver();

	public Context mContext = null;

	private static final String INTENT_ACTION_USER_FOREGROUND = "android.intent.action.USER_FOREGROUND";
	private static final String INTENT_ACTION_USER_BACKGROUND = "android.intent.action.USER_BACKGROUND";

	public LockPhone(Context context) {
		mContext = context;
		// Each construction registers the shared static receiver again.
		registerUserSwitchReceiver(mContext);
	}

	/**
     * Register the user Switch Receiver
     *
     * @param context
     */
	public static void registerUserSwitchReceiver(Context context) {
		if (context != null) {
			sAppContext = context.getApplicationContext();
			// The USER_FOREGROUND and USER_BACKGROUND broadcasts exist from API 17.
			if (Build.VERSION.SDK_INT >= 17) { //Build.VERSION_CODES.JELLY_BEAN_MR1
				IntentFilter myIntentFilter = new IntentFilter();
				myIntentFilter.addAction(INTENT_ACTION_USER_FOREGROUND);
				myIntentFilter.addAction(INTENT_ACTION_USER_BACKGROUND);
				if (mUserSwitchReceiver == null) {
					mUserSwitchReceiver = new AndroidUserSwitchReceiver();
				}
				sAppContext.registerReceiver(mUserSwitchReceiver, myIntentFilter);
			}
		}
	}

	/**
     * Unregister the user Switch Receiver
     *
     * @param context
     */
	public static void unregisterUserSwitchReceiver(Context context) {
		// Falls back to the given context when register was never called.
		if (sAppContext == null && context != null) {
			sAppContext = context.getApplicationContext();
		}
		if (Build.VERSION.SDK_INT >= 17) { //Build.VERSION_CODES.JELLY_BEAN_MR1
			if (mUserSwitchReceiver != null && sAppContext != null) {
				try {
					sAppContext.unregisterReceiver(mUserSwitchReceiver);
				} catch (IllegalArgumentException e) {
					Log.d(LOG_TAG, "user switch receiver was not registered");
				}
				// Setting the receiver to null makes later unregister calls do nothing.
				mUserSwitchReceiver = null;
			}
		}
	}

	/**
	 * Returns true when both strings are non-null and their last 10 characters match; strings of
	 * 10 characters or fewer are compared whole. Example: "8612345678901" and "2345678901" both
	 * end in "2345678901", so the result is true.
	 */
	public static boolean compareLast10Numbers(String str1, String str2) {
		boolean ret = false;

		if (str1 != null && str2 != null) {
			/*get the last 10 char*/
			if (str1.length() > 10) {
				str1 = str1.substring(str1.length() - 10);
			}
			if (str2.length() > 10) {
				str2 = str2.substring(str2.length() - 10);
			}
			Log.d(LOG_TAG, "The last 10 char of str1 = " + str1 + ", str2 = " + str2);
			ret = str1.equals(str2);
		}

		return ret;
	}

	@Override
	public void run() {
		int interval = 1;
		// Loops every 200 ms until the user goes to the background or s_canLeave becomes true.
		while (s_UserForeground) {
			if (AntitheftReceiver.fromUninstall) {
				try {
					// Under uninstall protection, losing device admin forces the locked state.
					if (!LdpUtils.isAdminActive()) {
						SharedFileControl.setContext(mContext);
						SharedFileControl.setLocked(true);
					}
				} catch (FeatureLockerException e) {
					e.printStackTrace();
				}
			}

			if (s_canLeave) {
				Log.d(LOG_TAG, "canLeave:" + s_canLeave + " ,"
						+ (GlobalConstraints.getConsumerReleaseType() == 1 ? "ja" : "global"));
				return;
			}
			Log.d(LOG_TAG, "lockphone is locked: " + LockScreenUIService.isLocked());
			// Restarts the lock screen service whenever it is not showing.
			if (s_UserForeground && !LockScreenUIService.isLocked()) {
				Log.d(LOG_TAG, "start to lock from lockphone!");
				mContext.startService(new Intent(mContext, LockScreenUIService.class));
			}

			// Check for new SIM card & unlock phone.
			if (AntitheftReceiver.fromSimLock) {
				// Do below checks every 2 sec.
				if (interval % 10 == 0) {
					// interval counts passes starting from 1. The 10th pass of 200 ms runs the
					// check and resets the count.
					interval = 1;
					SharedFileControl.setContext(mContext);
					String iimsi = SharedFileControl.getIMSI();

					String imsi = SimInfo.getSimIMSI(mContext);
					if (imsi != null) {
						Log.d(LOG_TAG, "get IMSI = " + imsi);
						// When no IMSI is stored, the first SIM seen becomes the bound one and the
						// phone unlocks.
						if (iimsi == null) {
							// Rebinding SIM card means changing SIM card to legal user.
							Log.d(LOG_TAG, "simcard be inserted");
							SimInfo.saveSimIMSI(mContext, false, imsi);
							unLockPhone(mContext);
						} else {
							// Only the last 10 digits are compared.
							if (compareLast10Numbers(iimsi, imsi)) {
								Log.d(LOG_TAG, "get IMSI, and it is equal to the old, unlock");
								unLockPhone(mContext);
							}
						}
					}
				} else {
					interval++;
				}
			}

			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.d("TrackedActivity", "LockPhone thread exit because the user go background");
	}

	private static void unLockPhone(Context c) {
		Log.d(LOG_TAG, "unLockPhone");
		LockScreenUIService.unLock();
	}

	/**
	 * Builds a full-screen black toast that shows the banner image. Returns null when there is no
	 * activity.
	 */
	public static Toast creatToast(Activity activity) {
		if (activity == null) {
			return null;
		}
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(SHOW_TOAST);

		LinearLayout linearLayout = new LinearLayout(activity);
		int bg = activity.getResources().getColor(android.R.color.black);

		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setPadding(0, 0, 0, 0);
		linearLayout.setBackgroundColor(bg);

		Display display = activity.getWindowManager().getDefaultDisplay();
		int screenH = display.getHeight();
		int screenW = display.getWidth();
		// Using the larger side for both minimums covers the screen in either orientation.
		int maxLen = Math.max(screenH, screenW);
		linearLayout.setMinimumHeight(maxLen);
		linearLayout.setMinimumWidth(maxLen);

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.toast_activity, linearLayout);
		ImageView imageView = (ImageView) view.findViewById(R.id.toast_imageview);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) CoBrandingManager.getInstance(activity.getApplicationContext())
				.getDrawable("banner_loading.png");
		imageView.setImageDrawable(bitmapDrawable);
		toast.setView(view);

		return toast;
	}
}
