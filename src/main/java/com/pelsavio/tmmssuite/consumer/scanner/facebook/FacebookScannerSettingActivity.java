/*
 * Shown when the companion scanner app is missing or has no result yet. Its button either
 * downloads the app from the store or launches it. onResume decides the mode with
 * FacebookScannerMainActivity's static helpers and sets mbActivate, which the click handler reads.
 * Once a result can be read, this screen hands over to the main result activity.
 */
package com.pelsavio.tmmssuite.consumer.scanner.facebook;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmssuite.R;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.consumer.menu.MenuCommonOperation;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.Tracker;
import com.pelsavio.tmmssuite.util.GMSInfo;
import com.pelsavio.tmmssuite.util.LogInformation;

import java.net.URLEncoder;

public class FacebookScannerSettingActivity extends TrackedActivity {

	private static final String LOG_TAG = LogInformation.makeLogTag(FacebookScannerSettingActivity.class);
	private ActionBar mActionBar = null;
	/**
	 * Referrer query passed to the store. The default is replaced in onCreate by
	 * generateFPSAReferrer, which uses the campaign from resources. Because the field is static,
	 * the value is shared across instances.
	 */
	public static String FPSA_REFERRER = "utm_source=tmms&utm_medium=app&utm_campaign=USZC001002";
	private MenuCommonOperation mMenuComOperation;
	/**
	 * True when the companion app is installed; it selects the button's action and the labels set
	 * in onResume.
	 */
	boolean mbActivate = false;
	private TextView mBtn = null;

	private void generateFPSAReferrer() {
		FPSA_REFERRER = "utm_source=tmms&utm_medium=app&utm_campaign="
				+ getResources().getString(
						R.string.t_facebook_scanner_referer_campagin);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		Drawable drawable = CoBrandingManager.getInstance(getApplicationContext()).getDrawable(
				"ico_action_bar_tball.png");
		getSupportActionBar().setIcon(drawable);
		setContentView(R.layout.facebookscanner_setting_activity);
		generateFPSAReferrer();

		if (mActionBar == null) {
			mActionBar = getSupportActionBar();
		}
		mActionBar.setTitle(R.string.title_activity_facebook_scanner);

		mMenuComOperation = new MenuCommonOperation(this);

		mBtn = (TextView) findViewById(R.id.button);

		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launch mode uses the package name that isFBScannerInstalled stored during
				// onResume.
				if (mbActivate) {
					Tracker.trackEvent(getApplicationContext(),Tracker.ButtonClick,FacebookScannerSettingActivity.class.getSimpleName()
							,"Setup",1);
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(
									FacebookScannerMainActivity.mInstalledTMPSAPachageName);
					startActivity(intent);
				} else {
					Tracker.trackEvent(getApplicationContext(), Tracker.ButtonClick,
							FacebookScannerSettingActivity.class
							.getSimpleName(), "Download", 1);
					Intent intent;
					intent = new Intent(Intent.ACTION_VIEW);
				// Downloads only when both the Play Store app and Google Play services are
				// present, opening the resource-defined package with the URL-encoded referrer
				// appended. Otherwise a download-failed toast is shown.
				if (GMSInfo.isGooglePlayExists(getApplicationContext())
						&& GMSInfo
						.isGMSSupport(getApplicationContext())) {
							intent.setData(Uri
									.parse("market://details?id="
											+ getResources()
													.getString(
													R.string.t_facebook_scanner_apk_market_uri)
											+ "&referrer="
											+ URLEncoder
													.encode(FPSA_REFERRER)));
							intent.setPackage("com.android.vending");
							startActivity(intent);
				} else {
							Toast.makeText(
									FacebookScannerSettingActivity.this,
									FacebookScannerSettingActivity.this
											.getString(R.string.t_consumer_scanner_download_failed_show),
									Toast.LENGTH_LONG).show();
						}
					}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.tball_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int mId = item.getItemId();

		boolean flag = mMenuComOperation.dispatchMenuId(mId);

		return flag ? flag : super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mMenuComOperation.updateMenuItem(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		// isFBScannerInstalled also stores the companion package name used below. A readable
		// result finishes this screen and opens the main activity. A SecurityException shows a
		// toast and finishes.
		if (FacebookScannerMainActivity.isFBScannerInstalled(this)) {
			// found TMPSA
			mbActivate = true;
			boolean result;
			try {
				result = FacebookScannerMainActivity.getFBResult(this);
			} catch (SecurityException e) {
				// found TMPSA but has no permission to access its database
				Log.d(LOG_TAG, "Security exception: " + e);
				Toast.makeText(this,
						R.string.t_facebook_scanner_found_no_permission,
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			if(result)
			{
				finish();
				startActivity(new Intent(this,
						FacebookScannerMainActivity.class));
				return;
			}
		} else {
			mbActivate = false;
		}
		// In installed mode with no result yet, the screen prompts to start the scan, hides the
		// version text and relabels the button.
		if (mbActivate) {
			TextView tvlicense = (TextView) findViewById(R.id.License);
			tvlicense.setText(R.string.t_facebook_scanner_click_start);
			TextView tvtrial = (TextView) findViewById(R.id.version);
			tvtrial.setVisibility(View.GONE);
			mBtn.setText(R.string.t_facebook_scanner_start);
		}
	}
}
