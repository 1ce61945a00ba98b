/*
 * Screen for entering an app-lock PIN. onCreate shows the first-entry prompt and attaches
 * SetPinTextWatcher to the PIN field and PinCancelClickListener to Cancel, each given this
 * activity. descriptionView, pinView, pinCode and handler have package access, so those helper
 * classes can reach them. onResume sets the root layout's side margins from the screen width and
 * runs PinDelayRunnable one second later.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.PINView;

public class APPLockPincodeActivity extends TrackedActivity {

	TextView descriptionView = null;
	private Button cancelButton = null;
	PINView pinView = null;
	private Boolean pinConfirmed = false;
	String pinCode = null;


	/**
	 * Any orientation other than landscape counts as portrait.
	 */
	public boolean isLandscape() {
		int rotation = this.getResources().getConfiguration().orientation;
		if (rotation == Configuration.ORIENTATION_LANDSCAPE)
			return true;
		if (rotation == Configuration.ORIENTATION_PORTRAIT)
			return false;
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_lock_pincode);

		getSupportActionBar().setTitle(R.string.title_pincode);

		pinConfirmed = false;
		// Replaces the null field value with a Handler bound to the main thread's looper.
		handler = new Handler();
		descriptionView = (TextView) findViewById(R.id.tv_description);
		descriptionView
				.setText(R.string.pincode_des_draw_first);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		pinView = (PINView) findViewById(R.id.et_password);
		pinView.addTextChangedListener(new SetPinTextWatcher(this));
		cancelButton.setOnClickListener(new PinCancelClickListener(this));
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home closes the screen, and every item is reported as handled.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();

		RelativeLayout layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
		DisplayMetrics metric = getResources().getDisplayMetrics();
		android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutRoot
				.getLayoutParams();
		int margins;
		// At 1920 px landscape, (int)869.76 = 869 is halved to 434. At 1080 px portrait each
		// margin is 81. Unlike the pattern screen, no minimum content width is checked.
		if (isLandscape()) {
			// set to allowed width
			margins = (int) (metric.widthPixels * 0.45299999999999996) / 2;
		} else {
			// set to allowed width
			margins = (int) (metric.widthPixels * 0.15000000000000002 / 2);
		}
		params.setMargins(margins, 0, margins, 0);
		layoutRoot.setLayoutParams(params);
		
		// Each resume creates a new main-thread Handler and posts PinDelayRunnable after 1000 ms.
		Handler showHandler = new Handler();
		showHandler.postDelayed(new PinDelayRunnable(this), 1000);
	}

	/**
	 * Null until onCreate assigns it.
	 */
	Handler handler = null;

}
