package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.login.LoginConsts;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

/**
 * First page after Login on a launcher start. It shows the landing layout for a moment and then
 * goes to the EULA (while it is not accepted) or to the main screen. When Login asks for
 * customizing, it first waits for the feature-set request so a cobranding theme can be installed.
 */
public class LandingPage extends TrackedActivity {

	static final String LOG_TAG = LogTag.tagFor(LandingPage.class);

	/**
	 * How long the landing page stays, and how long it waits at most for the feature-set request.
	 */
	private static final long LOAD_DELAY_MILLIS = 1000;
	private static final long FEATURE_SET_WAIT_MILLIS = 10000;

	NetworkJobManager featureSet;
	Handler handler = new Handler();
	Runnable loadRunnable = new LandingPageLoadRunnable(this);

	/**
	 * True when the EULA page must come next, false for the main screen.
	 */
	boolean loadResult = true;

	private BroadcastReceiver featureSetReceiver = new LandingPageFeatureSetReceiver(this);
	private boolean receiverRegistered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_page);

		loadResult = getIntent().getBooleanExtra(LoginConsts.NEED_SHOW_EULA, true);
		boolean needCustomized = getIntent().getBooleanExtra(LoginConsts.NEED_CUSTOMIZED, false);
		Log.d(LOG_TAG, "need show eula: " + loadResult + ", need customized: " + needCustomized);

		featureSet = NetworkJobManager.getInstance(getApplicationContext());

		long delay = LOAD_DELAY_MILLIS;
		if (needCustomized) {
			// Resources taken from WSE are rolled back to the bundled ones in factory mode.
			if (featureSet.isNeedToRollbackInitialCobranding()) {
				CoBrandingManager.getInstance(getApplicationContext()).reinstall();
			}
			registerFeatureSetReceiver();
			featureSet.startFeatureSetControl(false);
			delay = FEATURE_SET_WAIT_MILLIS;
		}
		handler.postDelayed(loadRunnable, delay);
	}

	private void registerFeatureSetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsavio.tmmssuite.FeatureSetControl.succ");
		filter.addAction("com.pelsavio.tmmssuite.FeatureSetControl.erro");
		filter.addCategory(getPackageName());
		NotificationHelper.registerLocalReceiver(this, featureSetReceiver, filter);
		registerReceiver(featureSetReceiver, filter);
		receiverRegistered = true;
	}

	private void unregisterFeatureSetReceiver() {
		if (receiverRegistered) {
			receiverRegistered = false;
			try {
				NotificationHelper.unregisterLocalReceiver(this, featureSetReceiver);
				unregisterReceiver(featureSetReceiver);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Leaves the landing page: to the EULA when showEula is true, else to the main screen as a
	 * launcher start.
	 */
	final void goToPage(boolean showEula) {
		unregisterFeatureSetReceiver();
		Intent i;
		if (showEula) {
			i = new Intent(this, EulaActivity.class);
		} else {
			i = new Intent(this, TrackedLauncher.class);
			i.putExtra(TrackedLauncher.TRIGGER_KEY, TrackedLauncher.TRIGGER_LAUNCHER);
		}
		startActivity(i);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Leaving by back cancels the pending navigation.
		handler.removeCallbacks(loadRunnable);
		unregisterFeatureSetReceiver();
		super.onDestroy();
	}
}
