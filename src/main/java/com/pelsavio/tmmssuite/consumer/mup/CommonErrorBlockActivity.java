/*
 * Generic MUP error screen driven by the "ErrorCode" intent extra. The description template and
 * uninstall hint depend on whether the code is an auth-key error. A try-again button appears only
 * for three codes while no account is stored. The description carries a help-article link, except
 * for MU009000, which gets fixed server-maintenance texts.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.ikb.IkbUrlBuilder;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;

public class CommonErrorBlockActivity extends BaseSherlockFragmentActivity {
	TextView title;
	TextView desc;
	TextView uninstallPromptDesc;
	Button tryAgainButton;
	String errorCode;

	private void initViews() {
		// A missing extra gives null, and the equals calls below would then throw
		// NullPointerException.
		errorCode = getIntent().getStringExtra("ErrorCode");
		tryAgainButton = (Button) findViewById(R.id.btn_try_again);
		uninstallPromptDesc = (TextView) findViewById(R.id.tv_uninstall_prompt_desc);

		int resId = 0;
		desc = (TextView) findViewById(R.id.tv_common_error_desc);
		// LinkMovementMethod makes the link in the HTML description clickable.
		desc.setMovementMethod(LinkMovementMethod.getInstance());

		title = (TextView) findViewById(R.id.tv_mu_common_error_title);
		if (isAuthkeyError(errorCode)){
			uninstallPromptDesc.setVisibility(View.VISIBLE);
			resId = R.string.mu_authkey_error_ikb_content;
		}
		else {
			uninstallPromptDesc.setVisibility(View.GONE);
			resId = R.string.mu_common_error_content;
		}
		
		if (errorCode.equals("98000006")
				|| errorCode.equals("MU001043")
				|| errorCode.equals("MU009000")) {
			// Retry is offered only while the stored account type is NONE, and any active account
			// hides it.
			if (AccountManager2.getAccountType() == AccountType.NONE) {
				tryAgainButton.setVisibility(View.VISIBLE);
				}
			else 
				tryAgainButton.setVisibility(View.GONE);
		} else {
			tryAgainButton.setVisibility(View.GONE);
		}
		tryAgainButton.setOnClickListener(new ReturnToMainListener(this));

		// IKB
		if (!errorCode.equals("MU009000")) {
			String url = IkbUrlBuilder.buildUrl(this, "Full", errorCode);

			// The template takes the URL, then the error code, as its two format arguments.
			String descText = String.format(getResources().getString(resId),
					url, errorCode);

			desc.setText(Html.fromHtml(descText));
		} else {
			title.setText(R.string.server_maintenance_title);
			desc.setText(R.string.server_maintenance_content);
		}
	}

	private boolean isAuthkeyError(String errorCode) {
		return errorCode.equals("MU000010") || 
			   errorCode.equals("MU001005") ||
			   errorCode.equals("MU001041") ||
			   errorCode.equals("MU001042");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mu_common_block_page);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
