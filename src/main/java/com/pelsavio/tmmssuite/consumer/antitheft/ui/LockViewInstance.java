package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelsavio.tmmssuite.theme.CoBrandingManager;

/**
 * Lock screen view that is built once and shared. getInstance keeps the first context and ignores
 * later ones. The constructor is public, so getInstance alone does not limit the number of
 * instances.
 */
public class LockViewInstance {

	private LinearLayout mLockMainView = null;
	private LinearLayout mRootLayout;
	private RelativeLayout mActionBar;

	private static LockViewInstance sInstance = null;

	public synchronized LinearLayout getLockMainView() {
		return mLockMainView;
	}

	public synchronized LinearLayout getRootLayout() {
		return mRootLayout;
	}

	public LockViewInstance(Context context) {
		mRootLayout = new LinearLayout(context);
		mRootLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));

		// With attachToRoot true, inflate returns mRootLayout itself. So mLockMainView and
		// mRootLayout are the same object, and the inflated layout sits inside it.
		mLockMainView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.consumer_antitheft_lock_main, mRootLayout, true);
		mActionBar = (RelativeLayout) mLockMainView.findViewById(R.id.antitheft_lock_action_bar);
		mActionBar.setBackgroundDrawable(CoBrandingManager.getInstance(context).getDrawable("bg_main_ui_action_bar.9.png"));
	}

	public static synchronized LockViewInstance getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LockViewInstance(context);
		}
		return sInstance;
	}
}
