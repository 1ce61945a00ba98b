/*
 * Screen listing premium features with a buy button. onCreate styles the action bar with the
 * co-branding drawable, inflates the layout and labels the button by whether NetworkJobManager
 * reports a trial. onResume hides each feature row that FeatureStatus says is not shown. Tapping
 * the button closes this screen, records two tracking events and opens ExtendProtection.
 * mFeatureStatus is created in onCreate and read in onResume, an order the activity lifecycle
 * keeps.
 */
package com.pelsavio.tmmssuite.consumer.tutorial;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.consumer.antispam.GlobalConstraints;
import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.featurecontrol.FeatureStatus;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.PurchaseTracker;
import com.pelsavio.tmmssuite.tracker.Tracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class PremiumActivity extends TrackedActivity {

	private FeatureStatus mFeatureStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Drawable drawable = CoBrandingManager.getInstance(
				getApplicationContext()).getDrawable(
				"bg_main_ui_action_bar.9.png");
		getSupportActionBar().setBackgroundDrawable(drawable);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// A null title leaves the bar showing only the branded background.
		getSupportActionBar().setTitle((CharSequence) null);

		this.setContentView(2130903136);

		mFeatureStatus = new FeatureStatus(getApplicationContext(),
				NetworkJobManager.getInstance(this));

		TextView tvBuy = (TextView) this.findViewById(2131296683);
		if (NetworkJobManager.getInstance(this).isTrial()) {
			// Trial users get one string resource and all others the second; nothing else picks
			// the label.
			tvBuy.setText(2131165868);
		} else {
			tvBuy.setText(2131165869);
		}
		tvBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() runs first so this screen is not left on the back stack once
				// ExtendProtection opens.
				finish();
				PurchaseTracker.trackTriggerEvent(PremiumActivity.this,
						"fromPremIntroPage");
				Tracker.trackEvent(PremiumActivity.this,
						Tracker.ButtonClick,
						PremiumActivity.class.getSimpleName(), "BuyActivate", 1);

				Intent intent = new Intent();
				intent.setClass(PremiumActivity.this, ExtendProtection.class);
				// SINGLE_TOP reuses an ExtendProtection already on top of the task instead of
				// stacking a second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		// The threat scanner row stays visible when the release type is 1 even if its status is
		// not shown; the other rows depend only on FeatureStatus. Rows are only hidden here, never
		// shown again, so a hidden row stays hidden for this instance.
		if (!mFeatureStatus.isCurrentThreatScannerStatusShown()
				&& GlobalConstraints.getConsumerReleaseType() != 1) {
			((LinearLayout) this.findViewById(2131296685))
					.setVisibility(View.GONE);
		}
		if (!mFeatureStatus.isCurrentDataTheftScannerStatusShown()) {
			((LinearLayout) this.findViewById(2131296686))
					.setVisibility(View.GONE);
		}
		if (!mFeatureStatus.isCurrentSafeSurfingStatusShown()) {
			((LinearLayout) this.findViewById(2131296687))
					.setVisibility(View.GONE);
		}
		if (!mFeatureStatus.isCurrentLDPStatusShown()) {
			((LinearLayout) this.findViewById(2131296688))
					.setVisibility(View.GONE);
		}
		if (!mFeatureStatus.isCurrentCallTextBlockingStatusShown()) {
			((LinearLayout) this.findViewById(2131296689))
					.setVisibility(View.GONE);
		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
