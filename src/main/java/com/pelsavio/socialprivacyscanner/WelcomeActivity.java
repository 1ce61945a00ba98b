package com.pelsavio.socialprivacyscanner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.socialprivacyscanner.provider.PrivateResultMetaData;
import com.pelsavio.socialprivacyscanner.ui.PrivacyScanActivity;
import com.pelsavio.socialprivacyscanner.util.SharedPreferenceControl;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import org.json.JSONObject;

/**
 * Entry of the social privacy scanner. While signed in with a stored result it goes straight to
 * that result; otherwise it offers to sign in and scan (MainActivity).
 */
public class WelcomeActivity extends TrackedActivity {

	/** Set when the scan flow came back here after a network or page error. */
	public static final String extraNoNetwork = "extra_no_network";

	public static boolean isFbUserLoginIn() {
		return SharedPreferenceControl.getBoolean(SharedPreferenceControl.LOGGED_IN);
	}

	/**
	 * Puts the last stored scan result into intent (for PrivacyScanActivity) and returns true;
	 * returns false when signed out or nothing is stored.
	 */
	public static boolean jumpToLastScanResult(Context context, Intent intent) {
		if (!isFbUserLoginIn()) {
			return false;
		}
		String content = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PrivateResultMetaData.CONTENT_URI,
					null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				content = cursor.getString(cursor.getColumnIndex(PrivateResultMetaData.PrivateTable.CONTENT));
			}
		} catch (Exception e) {
			Logger.error("read last scan result failed: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (content == null || content.length() == 0) {
			return false;
		}
		try {
			JSONObject stored = new JSONObject(content);
			Bundle bundle = new Bundle();
			bundle.putString("scan", stored.getJSONObject("FBPSE").toString());
			intent.putExtra("bundle", bundle);
			intent.putExtra(PrivacyScanActivity.JUMP2RESULT, true);
			return true;
		} catch (Exception e) {
			Logger.error("parse last scan result failed: " + e);
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferenceControl.init(getApplicationContext());
		setContentView(R.layout.fpsa_welcome);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		findViewById(R.id.btn_fpsa_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			}
		});
		TextView status = (TextView) findViewById(R.id.tv_fpsa_status);
		if (getIntent().getBooleanExtra(extraNoNetwork, false)) {
			status.setText(R.string.errorMsgDialogMsg);
			status.setVisibility(View.VISIBLE);
		} else {
			status.setVisibility(View.GONE);
			Intent result = new Intent(this, PrivacyScanActivity.class);
			if (jumpToLastScanResult(this, result)) {
				startActivity(result);
				finish();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
