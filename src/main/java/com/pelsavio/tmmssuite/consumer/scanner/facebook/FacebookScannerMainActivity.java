/*
 * Shows the result of a scan made by a separately installed companion app, found as the first
 * package whose name starts with a configured prefix. The result is read as one JSON record from
 * that app's content provider. Static helpers find the package and store its name in a shared
 * static field, query the provider, and decide whether to show this screen or redirect to
 * FacebookScannerSettingActivity. The package lookup must run before getFBResult, and getFBResult
 * must run before onResume shows mAccount and mRiskCount.
 */
package com.pelsavio.tmmssuite.consumer.scanner.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.setting.SharedFileControl;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.Tracker;
import com.pelsavio.tmmssuite.util.LogInformation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookScannerMainActivity extends TrackedActivity {

	private static final String LOG_TAG = LogInformation.makeLogTag(FacebookScannerMainActivity.class);
	private TextView mTvRiskCount = null;

	/**
	 * Filled by getFBResult and reset to empty and zero at the start of each query, so a failed
	 * read leaves those defaults.
	 */
	private static String mAccount = null;
	private static int mRiskCount = 0;
	/**
	 * Set by getFBScannerPackageName. It is read by getFBResult to build the provider URI, and by
	 * the buttons here and in the setting activity to launch the companion app.
	 */
	public static String mInstalledTMPSAPachageName = null;
	private TextView mTvAccount = null;
	private MenuCommonOperation mMenuComOperation;

	/**
	 * Returns true when the caller should not show results: either the setting screen was launched
	 * because the companion is missing or has no readable record, or a SecurityException occurred,
	 * which only shows a toast and launches nothing. Returns false when a record was read.
	 */
	private static boolean RedirectActivity(Activity act) {
		boolean result = true;
		boolean needRedirect = true;
		if (!isFBScannerInstalled(act)) {
			// not found TMPSA?
			needRedirect = true;
		} else {
			try {
				// found TMPSA
				needRedirect = !getFBResult(act);
			} catch (SecurityException e) {
				// found TMPSA but has no permission to access its database
				Log.d(LOG_TAG, "Security exception: " + e);
				Toast.makeText(act,
						R.string.t_facebook_scanner_found_no_permission,
						Toast.LENGTH_LONG).show();
				return result;
			}
		}
		// A redirect also clears the scanned flag, so it is set again only when onResume shows a
		// result.
		if (needRedirect) {
			// did not scan FB?
			SharedFileControl.setFacebookScanned(false);
			act.startActivity(new Intent(act,
					FacebookScannerSettingActivity.class));
		} else {
			result = false;
		}
		return result;
	}

	public static boolean getFBResult(Activity act) {
		mAccount = "";
		mRiskCount = 0;
		boolean fFound = true;
		Uri uriProvider = Uri.parse("content://"
				+ mInstalledTMPSAPachageName + ".provider.Private/private");

		Cursor cur = act.managedQuery(uriProvider, null, null, null, null);
		if (cur == null) {
			Log.e(LOG_TAG, "Could not query " + uriProvider.toString());
			fFound = false;
		} else if (cur.moveToFirst()) {
			String json = cur.getString(cur.getColumnIndex("content"));
			try {
				Log.d(LOG_TAG, json);
				JSONObject jobj = new JSONObject(json);
				mAccount = jobj.getString("fb_account");
				mRiskCount = jobj.getInt("total");
				Log.d(LOG_TAG, "Facebook account: " + mAccount);
			} catch (JSONException e) {
				e.printStackTrace();
				fFound = false;
			}
		} else {
			Log.e(LOG_TAG, "No records");
			fFound = false;
		}
		return fFound;
	}

	/**
	 * A null list is replaced with PackageUtil.getPackageList(context, true). A null context or
	 * list gives null. The first match becomes the shared package name, and comparing with this
	 * app's own package keeps it from matching itself.
	 */
	public static String getFBScannerPackageName(Context context,
			List<String> packagelist) {
		if (context == null) {
			return null;
		}
		if (packagelist == null) {
			packagelist = PackageUtil.getPackageList(context, true);
		}
		if (packagelist == null) {
			return null;
		}
		for (String packageName : packagelist) {
			if (packageName.startsWith(context.getResources().getString(
					R.string.t_facebook_scanner_installed_tmpsa_packageName))
					&& !packageName.equals(context.getPackageName())) {
				mInstalledTMPSAPachageName = packageName;
				return packageName;
			}
		}
		return null;
	}

	public static boolean isFBScannerInstalled(Context context) {
		return isFBScannerInstalled(context, null);
	}

	public static boolean isFBScannerInstalled(Context context,
			List<String> packagelist) {
		return getFBScannerPackageName(context, packagelist) != null;
	}

	/**
	 * Opens this screen only when RedirectActivity returned false, meaning a result was already
	 * read into the static fields.
	 */
	public static void startFacebookScanner(Activity act) {
		if (!RedirectActivity(act)) {
			act.startActivity(new Intent(act,
					FacebookScannerMainActivity.class));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		Drawable drawable = CoBrandingManager.getInstance(getApplicationContext())
				.getDrawable("ico_action_bar_tball.png");
		getSupportActionBar().setIcon(drawable);
		getSupportActionBar()
				.setTitle(R.string.title_activity_facebook_scanner);
		setContentView(R.layout.facebookscanner_main_activity);

		mMenuComOperation = new MenuCommonOperation(this);

		mTvAccount = (TextView) findViewById(R.id.fb_account);
		mTvRiskCount = (TextView) findViewById(R.id.details_count);

		TextView button_scan = (TextView) findViewById(R.id.button_scan);
		button_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// start scaning
				Tracker.trackEvent(getApplicationContext(),Tracker.ButtonClick,FacebookScannerMainActivity.class.getSimpleName(),"Scan",1);
				// Launches the companion app with its default launch intent, using the package
				// name found during the last lookup.
				Intent intent = getPackageManager().getLaunchIntentForPackage(
						mInstalledTMPSAPachageName);
				startActivity(intent);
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

		// Falls back to the superclass only for ids that MenuCommonOperation did not handle.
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

	/**
	 * Checks again on every resume, so results refresh after returning from the companion app. If
	 * a redirect happened, this screen finishes. Otherwise the risk count is padded to two digits
	 * (7 shows as "07") and the scan is marked as done.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (RedirectActivity(this)) {
			finish();
		} else {
			mTvAccount.setText(mAccount);
			mTvRiskCount.setText(String.format("%02d", mRiskCount));
			SharedFileControl.setFacebookScanned(true);
		}
	}
}
