/*
 * Full-screen version of the account setup choice, with an action bar title and no up arrow. Sign
 * in opens Login with a "from_page" extra of 112, and create account opens
 * CreateAccountBaseInfoPageActivity. The buttons and the help text share one
 * SetUpPageClickListener that calls back into the two open methods. Back does nothing, and unlike
 * the dialog variant it registers no broadcast receiver.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class SetUpAccountPageActivity extends TrackedActivity {
	
	private Button signInButton;
	private Button createAccountButton;
	private TextView helpView;
	
	private android.view.View.OnClickListener clickListener = new SetUpPageClickListener(this);
	
	
	/**
	 * Package-private so SetUpPageClickListener can call it. The extra tells Login which page
	 * opened it.
	 */
	final void openLogin() {
		Intent intent = new Intent();
		intent.setClass(this, Login.class);
		intent.putExtra("from_page", 112);
		startActivity(intent);
	}
	
	final void openCreateAccount() {
		startActivity(new Intent(this, CreateAccountBaseInfoPageActivity.class));
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is ignored; the user has to pick an option.
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_account);
		
		signInButton = (Button) findViewById(R.id.btn_sign_in);
		createAccountButton = (Button) findViewById(R.id.btn_create_account);
		signInButton.setOnClickListener(this.clickListener);
		createAccountButton.setOnClickListener(this.clickListener);
		
		getSupportActionBar().setTitle(getString(R.string.setup_account_complete_purchase));
		// Hides the up arrow, so with back ignored, leaving the page requires one of the offered
		// actions.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		
		String smallSignIn = getString(R.string.setup_account_sign_in_first);
		String largeSignIn = getString(R.string.setup_account_sign_in_second);
		String strSignIn = largeSignIn + "\n" + smallSignIn;
		// Only the top line, the "second" string, is bold. The span ends at that string's length,
		// before the newline.
		SpannableStringBuilder signInBuilder = new SpannableStringBuilder(strSignIn);
		signInBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, largeSignIn.length(), 0);

		String smallCreateAccount = getString(R.string.setup_account_create_an_account_first);
		String largeCreateAccount = getString(R.string.setup_account_create_an_account_second);
		String strCreateAccount = largeCreateAccount + "\n" + smallCreateAccount;
		
		SpannableStringBuilder createAccountBuilder = new SpannableStringBuilder(strCreateAccount);
		createAccountBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, largeCreateAccount.length(), 0);
		
		createAccountButton.setText(createAccountBuilder);
		signInButton.setText(signInBuilder);
		
		helpView = (TextView) findViewById(R.id.tv_help);
		helpView.setOnClickListener(this.clickListener);
		
	}
	
}
