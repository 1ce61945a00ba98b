/*
 * Hosts the pre-install scan screen that GpBlockerService drives through three intent actions.
 * PREPARE plays the splash animation from IDLE. MALWARE records the package and origin URL and
 * shows an AlertDialogFragment. FINALIZE either only changes the state or plays the exit
 * animation, depending on scanState. The user's answer returns through onResult, which stores it
 * in GpBlockerService.resultMap and notifies the scan thread waiting on that package's lock.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayDeque;
import java.util.Deque;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.scanner.ScanPrefs;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.tracker.BaseFragmentActivity;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class GpBlockerActivity extends BaseFragmentActivity implements AlertResultListener {

	/**
	 * Static so AlertDialogFragment can read it while building its view. Each MALWARE intent
	 * overwrites it, with null when the extra is absent.
	 */
	public static String originalUrl = null;
	private String packageName;
	/** Packages whose alert dialogs are still showing beneath the current one, newest first. */
	private final Deque<String> pendingPackages = new ArrayDeque<String>();
	ScanState scanState;
	View splashView;
	View spinnerView;
	View bodyView;

	/**
	 * Sets SCAN_ANIM_END and hides splash and body before the dialog shows, so a later FINALIZE
	 * goes straight to finishWithAnim.
	 */
	private void showAlertMalware() {
		Logger.debug("call doAlertMalware");
		// show alert dialog
		scanState = ScanState.SCAN_ANIM_END;
		splashView.clearAnimation();
		spinnerView.clearAnimation();
		splashView.setVisibility(View.GONE);
		bodyView.setVisibility(View.GONE);

		AlertDialogFragment alertDialog = new AlertDialogFragment();
		alertDialog.show(getSupportFragmentManager(), null);
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			Logger.error("[ERROR] intent null");
			finish();
			return;
		}

		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			Logger.error("[ERROR] intent action null");
			finish();
			return;
		}

		if (action.equals("com.pelsavio.tmmssuite.action.GP_SCAN_PREPARE")) {
			prepareScan();
		} else if (action.equals("com.pelsavio.tmmssuite.action.GP_SCAN_FINALIZE")) {
			finalizeScan();
		} else if (action.equals("com.pelsavio.tmmssuite.action.GP_SCAN_MALWARE")) {
			// A second MALWARE intent while a dialog is up pushes the current package, so onResult
			// can restore it later. For example, alerts for A then B leave packageName as B with A
			// on the stack.
			if (packageName != null) {
				pendingPackages.push(packageName);
			}
			packageName = intent.getStringExtra("com.pelsavio.tmmssuite.extra.GP_SCAN_PACKAGE_NAME");
			if (TextUtils.isEmpty(packageName)) {
				Logger.error("[ERROR] package name not set");
				finish();
				return;
			}
			originalUrl = intent.getStringExtra("com.pelsavio.tmmssuite.extra.GP_SCAN_ORI_URL");
			showAlertMalware();
		} else {
			Logger.error("[ERROR] unknown intent action");
			finish();
		}
	}

	private void finalizeScan() {
		Logger.debug("call doFinalizeScan");
		// From SCAN_ANIM_START only the state moves to SCAN_END. Only SCAN_ANIM_END starts the
		// exit animation, and any other state is just logged.
		if (scanState == ScanState.SCAN_ANIM_START) {
			scanState = ScanState.SCAN_END;
		} else if (scanState == ScanState.SCAN_ANIM_END) {
			finishWithAnim();
		} else {
			Logger.error("[ERROR] activity state not correct");
		}
	}

	private void prepareScan() {
		if (scanState == ScanState.IDLE) {
			playSplashAnimation();
		} else {
			Logger.error("[ERROR] activity state not correct");
		}
	}

	private void playSplashAnimation() {
		Animation splashAnimation = AnimationUtils.loadAnimation(this, R.anim.gp_blocker_splash);
		splashAnimation.setAnimationListener(new ScanAnimationListener(this));
		splashView.setVisibility(View.VISIBLE);
		splashView.startAnimation(splashAnimation);
	}

	final void finishWithAnim() {
		Logger.debug("doFinishWithAnim");
		Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.gp_blocker_scan_dismiss);
		exitAnimation.setAnimationListener(new BodyHideAnimationListener(this));
		bodyView.startAnimation(exitAnimation);
	}

	@Override
	public void onResult(int result) {
		// Only a proceed answer is saved as the pending package, which makes runScan skip the next
		// request for that name.
		if (result == 1) {
			ScanPrefs.getInstance().put(ScanPrefs.PREF_GP_PENDING_PACKAGE, packageName);
		}

		// The lock exists only while a service entry is registered for this package; without it
		// the answer is dropped. The put happens inside the lock, so the woken thread reads the
		// answer once wait returns.
		Object lock = GpBlockerService.lockMap.get(packageName);
		if (lock != null) {
			synchronized (lock) {
				GpBlockerService.resultMap.put(packageName, result);
				lock.notify();
			}
		}
		// The dialog beneath, if any, belongs to the previously pending package.
		packageName = pendingPackages.poll();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_gp_blocker_scan);
		NotificationHelper.init(this);

		spinnerView = findViewById(R.id.iv_spinner);
		splashView = findViewById(R.id.iv_splash);
		bodyView = findViewById(R.id.ll_body);
		scanState = ScanState.IDLE;

		// Cleared before the first intent so the MALWARE branch cannot push a stale name.
		packageName = null;
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.debug("Gp onNewIntent");
		handleIntent(intent);
	}

}
