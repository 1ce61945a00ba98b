/*
 * Lets the user set a lock pattern in two passes. The first drawing must have at least 4
 * characters, and a second drawing must match it before OK becomes usable. handleFirstPattern and
 * handleConfirmPattern process each finished drawing, with firstPattern carrying the first pass
 * between them. Errors vibrate, show red text and start a runnable that clears them. OK saves the
 * pattern as lock type 1 and clears the password-timestamp preferences.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.settings.AppSettings;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.util.PatternView;

public class APPLockPatternActivity extends TrackedActivity implements
		View.OnClickListener {

	PatternView patternView = null;
	private Button okButton = null;
	private Button cancelButton = null;
	TextView descriptionView = null;

	/**
	 * Stays null until a first drawing of 4 or more characters is accepted. OK saves this value.
	 */
	String firstPattern = null;

	Handler handler = new PatternHandler(this);


	final void handleFirstPattern(String pattern) {
		// A pattern of 3 characters is rejected, and one of 4 is kept. After a pattern is
		// accepted, OK becomes visible but stays disabled until confirmation.
		if (!TextUtils.isEmpty(pattern) && pattern.length() >= 4) {
			firstPattern = pattern;
			descriptionView.setText(R.string.pattern_des_draw_confirm);
			patternView.reset();
			okButton.setVisibility(View.VISIBLE);
			okButton.setEnabled(false);
		} else {
			patternView.setEnabled(false);
			patternView.showError();
			// 如果是4个点以下
			descriptionView.setText(R.string.app_lock_password_error_short);
			descriptionView
					.setTextColor(getResources().getColor(R.color.red));

			Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(500);

			// ClearErrorRunnable runs on its own thread, so the UI thread is not blocked while the
			// error shows.
			Thread t = new Thread(new ClearErrorRunnable(this));

			t.start();
		}
	}

	final void handleConfirmPattern(String pattern) {
		// A mismatch, including empty input, leaves firstPattern in place, so only the
		// confirmation has to be redrawn.
		if (!TextUtils.isEmpty(pattern) && pattern.equals(firstPattern)) {
			okButton.setEnabled(true);
			patternView.setEnabled(false);
			descriptionView
					.setText(R.string.pattern_set_success);
		} else {

			Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(500);

			patternView.setEnabled(false);
			patternView.showError();
			descriptionView
					.setText(R.string.pattern_error_confirm);
			descriptionView
					.setTextColor(getResources().getColor(R.color.red));

			Thread t = new Thread(new ClearConfirmRunnable(this));

			t.start();
		}
	}

	/**
	 * Any orientation other than landscape, such as square or undefined, counts as portrait.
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
	public void onClick(View v) {
		if (v != null) {
			// In this code only a confirmed match enables OK. commit writes the timestamp removal
			// synchronously, before finish.
			if (v.equals(okButton)) {
				AppSettings.setLockType(1);
				AppSettings.setLockPassword(firstPattern);
				getSharedPreferences("sharedPref_app_lock_password_timestamp",
						Context.MODE_PRIVATE).edit().clear().commit();

				finish();
			} else if (v.equals(cancelButton)) {
				finish();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.title_pattern);

		setContentView(R.layout.app_lock_set_password);

		okButton = (Button) findViewById(R.id.bt_ok);
		okButton.setVisibility(View.GONE);
		okButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.bt_cancel);
		cancelButton.setOnClickListener(this);

		descriptionView = (TextView) findViewById(R.id.tv_description);
		descriptionView
				.setText(R.string.pattern_des_draw_first);

		patternView = (PatternView) findViewById(R.id.pattern_view);
		
		patternView.setOnCompleteListener(new SetPatternCompleteListener(this));
		patternView.setOnTouchListener(new SetPatternTouchListener(this));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) patternView
				.getLayoutParams();
		// On portrait-only devices the pattern view moves from the centre to just below the
		// description, horizontally centred with a 12dp top margin. addRule with 0 removes
		// CENTER_IN_PARENT, and -1 equals RelativeLayout.TRUE.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			params.addRule(RelativeLayout.BELOW, R.id.tv_description);
			params
					.setMargins(
							0, DisplayUtil.dpToPx(this,
									12.0F), 0, 0);
		}
		patternView.setLayoutParams(params);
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

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutRoot
				.getLayoutParams();
		float margin;
		int allowedSize;
		int actualSize;
		int margins;
		// Landscape at 1920 px gives allowedSize 1050 and margins (int)869.76/2 = 434. Portrait at
		// 1080 px gives allowedSize 918 and margins 81. At density 3, 246dp is 738 px, which fits
		// 918, so the margins of 81 stay. A larger size would be centred with (width - size) / 2
		// instead.
		if (isLandscape()) {
			margin = 0.547F;
			allowedSize = (int) (metric.widthPixels * margin);
			// set to allowed width
			margins = (int) (metric.widthPixels * 0.45299999999999996) / 2;
			actualSize = DisplayUtil.dpToPx(this, 246.0F);
			if (actualSize > allowedSize) {
				margins = (metric.widthPixels - actualSize) / 2;
			}
		} else {
			margin = 0.85F;
			allowedSize = (int) (metric.widthPixels * margin);
			// set to allowed width
			margins = (int) (metric.widthPixels * 0.15000000000000002 / 2);
			actualSize = DisplayUtil.dpToPx(this, 246.0F);
			if (actualSize > allowedSize) {
				margins = (metric.widthPixels - actualSize) / 2;
			}
		}
		params.setMargins(margins, 0, margins, 0);
		layoutRoot.setLayoutParams(params);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

}
