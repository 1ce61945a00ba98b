/*
 * Shows a tips screen over the main entry activity and keeps a static reference to the live
 * instance, so other code can close it through closeInstance. onCreate finishes at once if
 * TmmsSuiteComMainEntry has no instance or is finishing. Otherwise it records itself and builds
 * the views. The done button and the back key both go through closeTips, which clears the
 * first-use preference before finishing. onDestroy and closeInstance also clear the static
 * reference.
 */
package com.pelsavio.tmmssuite.consumer.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.socialprivacyscanner.util.StringUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class FirstTimeTipsActivity extends BaseActivity {

	private static final String TAG = LogTag.tagFor(FirstTimeTipsActivity.class);

	/**
	 * Set in onCreate and cleared in closeTips, onDestroy and closeInstance.
	 */
	private static FirstTimeTipsActivity instance = null;

	/**
	 * Finishes the tracked instance unless it is already finishing, and drops the reference either
	 * way.
	 */
	public static synchronized void closeInstance() {
		if(instance != null && !instance.isFinishing()) {
			instance.finish();
		}
		instance = null;

	}

	@SuppressLint("NewApi")
	private void setupViews() {
		setContentView(R.layout.first_time_tips);

		final Context context = getApplicationContext();

		// Apply the Roboto font
		final Typeface typeface = StringUtil.getRobotoRegularFont(context);

		final TextView tvWelcome = (TextView)findViewById(R.id.tv_welcome);
		final TextView tvIntro = (TextView)findViewById(R.id.tv_tmms_intro);
		final TextView tvMenuAssist = (TextView)findViewById(R.id.tv_menu_assist);
		final TextView tvMenuAssistNoOverflow = (TextView)findViewById(R.id.tv_menu_assist_no_overflow);

		tvWelcome.setTypeface(typeface);
		tvIntro.setTypeface(typeface);
		tvMenuAssist.setTypeface(typeface);
		tvMenuAssistNoOverflow.setTypeface(typeface);

		// hasPermanentMenuKey needs API 14, hence the version check and the NewApi suppression.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			final ViewConfiguration vc = ViewConfiguration.get(context);
			final boolean hasPermanentMenuKey = vc.hasPermanentMenuKey();

			// With a hardware menu key, the overflow hint text and its icon are hidden and the
			// alternate hint is shown instead; older APIs always keep the overflow hint.
			if(hasPermanentMenuKey) {
				final ImageView ivOverFlow = (ImageView)findViewById(R.id.iv_bar_overflow);
				tvMenuAssist.setVisibility(View.GONE);
				ivOverFlow.setVisibility(View.GONE);

				tvMenuAssistNoOverflow.setVisibility(View.VISIBLE);
			}
		}

		final Button done = (Button)findViewById(R.id.btn_tips_done);
		done.setOnClickListener(new DoneClickListener(this));

	}

	/**
	 * Package-private so DoneClickListener can call it.
	 */
	final void closeTips() {
		Log.d(TAG, "Close the first time tips page...");
		AppPreferences.clearFirstUse();
		finish();
		instance = null;
	}

	@Override
	public void onBackPressed() {
		// Back as close
		closeTips();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "Opent the first time tips page...");

		NotificationHelper.applyTheme(this);

		final Activity firstActivity = TmmsSuiteComMainEntry.getInstance();

		// Without a live main entry activity, the screen finishes before setting instance or
		// building any views.
		if(firstActivity == null || (firstActivity != null && firstActivity.isFinishing())) {
			finish();
		} else {

			instance = this;
			setupViews();

		}

	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

}
