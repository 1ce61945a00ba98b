/*
 * Dialog-styled activity that offers two choices: sign in, which opens Login with a "from_page"
 * extra of 112, or create an account, which opens CreateAccountBaseInfoPageActivity. Clicks on
 * both buttons and the help text go to one SetUpDialogClickListener, which calls back into
 * openLogin and openCreateAccount. The back key, and touches outside the window on API 11 and
 * later, do not close it. A receiver for the "setupaccount.finish" broadcast is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.core.sys.SysLog;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.DisplayUtil;

public class SetUpAccountDialog extends BaseActivity {
	
	private Button signInButton;
	private Button createAccountButton;
	private TextView helpView;
	
	private android.view.View.OnClickListener clickListener = new SetUpDialogClickListener(this);
	
	private BroadcastReceiver receiver = new SetUpDialogReceiver(this);
	
	/**
	 * Package-private so the shared click listener can call it. The extra tells Login which page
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
	
	
	/**
	 * Only broadcasts that carry this package's name as a category match. Matching intents are
	 * handled by SetUpDialogReceiver.
	 */
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsavio.tmmssuite.setupaccount.finish");
		filter.addCategory(getPackageName());
		DisplayUtil.registerReceiver(this, receiver, filter);
		registerReceiver(receiver, filter);
	}
	
	private void unregisterFinishReceiver() {
		try {
			DisplayUtil.unregisterReceiver(this, this.receiver);
			unregisterReceiver(this.receiver);
		} catch (Exception e) {

		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is ignored; the user has to pick an option.
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_account_dialog);
		
		signInButton = (Button) findViewById(R.id.btn_sign_in);
		createAccountButton = (Button) findViewById(R.id.btn_create_account);
		signInButton.setOnClickListener(this.clickListener);
		createAccountButton.setOnClickListener(this.clickListener);
		
		// setFinishOnTouchOutside exists only from API 11, so older devices skip the call.
		if (Build.VERSION.SDK_INT >= 11) {  
			setFinishOnTouchOutside(false);
	    }
		
		String smallSignIn = getString(R.string.setup_account_sign_in_first);
		String largeSignIn = getString(R.string.setup_account_sign_in_second);
		String strSignIn = largeSignIn + "\n" + smallSignIn;
		// Each button shows two lines, the "second" string on top and the "first" string below.
		// The bold span runs from 0 to the top line's length, so only the top line is bold and the
		// newline and lower line stay normal.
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
		
		registerFinishReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysLog.log("setupaccount dialog destory");
		// Unregistering here pairs with the registration in onCreate.
		unregisterFinishReceiver();
	}
	
}
