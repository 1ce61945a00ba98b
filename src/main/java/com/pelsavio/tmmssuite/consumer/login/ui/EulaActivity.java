package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LogTag;

/**
 * EULA page in steps. Step 0 shows the licence agreement (agree goes on, decline closes the page
 * without accepting). Step 1 asks whether to help improve the product; either answer goes on to
 * the EULA check page. The EULA is stored as accepted only later, on the activation page.
 */
public class EulaActivity extends TrackedActivity {

	static final String LOG_TAG = LogTag.tagFor(EulaActivity.class);

	int step = 0;

	private View eulaStepView;
	private View helpImproveStepView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula);

		eulaStepView = findViewById(R.id.eula_step);
		helpImproveStepView = findViewById(R.id.help_improve_step);

		TextView link = (TextView) findViewById(R.id.tv_eula_link);
		// The link text itself opens the full EULA; the listener only tracks the click.
		link.setMovementMethod(LinkMovementMethod.getInstance());
		link.setOnClickListener(new EulaLinkClickListener(this));

		findViewById(R.id.btn_eula_agree).setOnClickListener(new EulaAgreeClickListener(this));
		findViewById(R.id.btn_eula_decline).setOnClickListener(new EulaDeclineClickListener(this));

		refreshStep();
	}

	/**
	 * Shows the views of the current step; steps past the last show neither.
	 */
	final void refreshStep() {
		eulaStepView.setVisibility(step == 0 ? View.VISIBLE : View.GONE);
		helpImproveStepView.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Leaves the EULA steps for the EULA check page.
	 */
	final void showNextStep() {
		startActivity(new Intent(this, EulaCheckPage.class));
		finish();
	}
}
