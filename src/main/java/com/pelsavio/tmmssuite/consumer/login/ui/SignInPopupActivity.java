/*
 * Password pop-up that signs in an account passed in by its caller. It shows the account with its
 * local part masked, checks the typed password locally, and starts an auth-key request through the
 * shared NetworkJobManager behind a cancellable progress dialog. The reply comes back as a local
 * broadcast to SignInResultReceiver, registered in onCreate and unregistered in onDestroy. The
 * receiver dismisses the progress dialog and either finishes with a result code or shows a dialog
 * built in onCreateDialog. Backing out yields 102; success yields 100 or 103.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.ikb.IkbUrlBuilder;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInPopupActivity extends BaseActivity {
	/**
	 * Also used by SignInResultReceiver, so both classes log under one tag.
	 */
	static final String logTag = LogTag.tagFor(SignInPopupActivity.class);
    
	private Button okButton;
	private Button cancelButton;
	private TextView notesText;
	private TextView accountText;
	private TextView forgetPasswordLink;
	/**
	 * Comes from the "account" extra. It is used for masking, the forgot-password URL and the
	 * auth-key request, and the receiver saves it on success.
	 */
	String account;
	/**
	 * Package-private because SignInKeyListener needs its window token and the receiver hashes its
	 * text.
	 */
	EditText passwordEdit;
	private TextView titleText;
	/**
	 * The receiver sets this before showDialog(274) so onCreateDialog can pick the support
	 * article; -1 means no code has been set. Managed dialogs are built once per id, so the
	 * article key follows the code present when 274 is first shown.
	 */
	public int serverErrorCode = -1;
	ProgressDialog progressDialog;
	TextView errorText;
	/**
	 * Holds the ID returned by startGetAuthKey, so SignInCancelLoginListener can cancel that exact
	 * request; it is null until the first request.
	 */
	String requestId = null;
	NetworkJobManager jobManager = null;	
	/**
	 * Built at construction, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver resultReceiver = new SignInResultReceiver(this);
	
	/**
	 * The result is set before super.onBackPressed, because that call finishes the activity and
	 * the caller must receive 102.
	 */
	@Override
	public void onBackPressed() {
		E2ETracker.markBackPressed();
		setResult(102, getIntent());
		super.onBackPressed();
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Fetched first, since attemptSignIn and the cancel listener use it once the views are
        // live.
        jobManager = NetworkJobManager.getInstance(getApplicationContext());
		
		// requestWindowFeature must precede setContentView, which runs later inside initViews.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		new Intent();
		Intent intent = this.getIntent();
		account = intent.getStringExtra("account");
		
		// Registered before the views are built, so no request can be started before the reply can
		// be received.
		registerResultReceiver();
		initViews();
		NotificationHelper.attach(this);
		E2ETracker.saveStep('e');
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    unregisterResultReceiver();	    
	}	
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Any id other than 1016, 1017 and 274 leaves this null.
	    Dialog dialog = null;
	    
	    switch (id) {
	    // Shown by the receiver for error 1001; its OK button only dismisses.
	    case 1016:
	        dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.unable_contact_tm)
                    .setMessage(R.string.server_unavailable_msg)
                    .setPositiveButton(R.string.ok, new SignInServerUnavailableListener(this))
                    .create();
	        break;
	        
	    // Shown by attemptSignIn when there is no active connection.
	    case 1017:
	        dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.unable_contact_tm)
                    .setMessage(R.string.unable_connect_internet)
                    .setPositiveButton(R.string.ok, new SignInDismissListener(this))
                    .create();
	        break;
	        
	    // End-of-life dialog with a custom view holding the message and a support link.
	    case 274:
	        LayoutInflater inflater = this.getLayoutInflater();
	        View view = inflater.inflate(R.layout.ikb_dialog_message, null);
	        TextView tv = (TextView)view.findViewById(R.id.tv_dialog_message);
	        tv.setText(R.string.server_eol_desc);
	        // For any other serverErrorCode, including -1, sn stays empty and is passed on as is.
	        String sn = ""; 
	        SupportDetailLink link = (SupportDetailLink)view.findViewById(R.id.ikb_support_link);
	        // support article key for each server end-of-life error code
	        if (serverErrorCode == 95000518)
	        	sn = "SI1";
	        else if (serverErrorCode == 95000519)
	        	sn = "SI2";
	        else if (serverErrorCode == 95000606)
	        	sn = "SI3";
	        // The support link uses the "SignIn" topic plus the article key chosen above.
	        link.setSupportURL(IkbUrlBuilder.buildLocalizedUrl(this, "SignIn", sn));
	        
	        dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.server_eol_title)
                    .setView(view)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new SignInEolListener(this))
                    .create();
	        break;
	    }
	    
	    return dialog;		
	}	

	/**
	 * Accepts 4 to 50 characters of any kind except line terminators, which "." does not match by
	 * default. For example, "abc" fails and "abcd" passes. The pattern is compiled on each call.
	 */
	static public boolean isPasswordValid(final String passwd) {
		Pattern pattern = Pattern.compile("^.{4,50}$");
		Matcher m = pattern.matcher(passwd);
		return m.matches();
	}	
	
	/**
	 * Builds the pop-up's views and wires its listeners; it must run after the window feature is
	 * requested.
	 */
	private void initViews() {
		setContentView(R.layout.password_check);
		titleText = (TextView) findViewById(R.id.alertTitle);
		accountText = (TextView)findViewById(R.id.signin_account);
		passwordEdit = (EditText) findViewById(R.id.password_chk_edit);

		okButton = (Button) findViewById(R.id.password_chk_ok);
		cancelButton = (Button) findViewById(R.id.password_chk_cancel);		

		
		notesText = (TextView)findViewById(R.id.password_chk_notes);
		forgetPasswordLink = (TextView)findViewById(R.id.forget_password_link);

		errorText = (TextView)findViewById(R.id.tv_error_msg);

		okButton.setOnClickListener(new SignInButtonListener(this));
		passwordEdit.setHint(R.string.password);
		passwordEdit.setOnKeyListener(new SignInKeyListener(this));	

		AppPreferences.init(getApplicationContext());
		
		// The mapped locale is used only to fill the forgot-password URL below.
		String mappedLocale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
    	    	
		titleText.setText(R.string.sign_in);
		notesText.setText(R.string.prefill_email_dialog_content);
		if (!"".equals(account)){
			// mask the local part of the account's e-mail address
			String accountname = account.split("@")[0];
			String accountSet = account;
			if (accountname.length() == 1) {
				accountSet = "*@"+account.split("@")[1];
			}else if (accountname.length() == 2) {
				accountSet =accountname.substring(0, 1) + "*@" +account.split("@")[1];
			}else {
				accountSet =accountname.substring(0, 2) + "***@" +account.split("@")[1];
			}
			accountText.setText(accountSet);
		}

		okButton.setText(R.string.sign_in);
		
		// The URL uses the unmasked account, encoded with Uri.encode, so the reset page receives
		// the full address.
		String url = String.format(getResources().getString(R.string.forget_password_url), mappedLocale, Uri.encode(account));
		String forgetPwdMsg = getResources().getString(R.string.forgot_password);
		// The forgot_password text is a format string that takes the URL. LinkMovementMethod is
		// what makes link spans from Html.fromHtml respond to taps.
		String forgetPwdHtml = String.format(forgetPwdMsg, url);
		forgetPasswordLink.setText(Html.fromHtml(forgetPwdHtml));
		forgetPasswordLink.setMovementMethod(LinkMovementMethod.getInstance());
		
		cancelButton.setOnClickListener(new SignInCancelListener(this));

	}
	
	/**
	 * The dialog is cancelable, so back or an outside tap cancels the request through
	 * SignInCancelLoginListener.
	 */
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.getResources().getString(R.string.wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		
		progressDialog.setOnCancelListener(new SignInCancelLoginListener(this));
		
		try {
			// show() throws when the activity's window is no longer valid; the dialog is then
			// simply not shown.
			progressDialog.show();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Called by the receiver on every reply. The field is cleared only after a successful dismiss,
	 * so a later call finds nothing to do.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {

			}
		}
	}
	/**
	 * The filter listens for both outcomes of the auth-key request; the receiver tells them apart
	 * by action.
	 */
	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
	    filter.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.erro");
	    filter.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.succ");
	    filter.addCategory(this.getPackageName());
	    NotificationHelper.registerLocalReceiver(this, resultReceiver, filter);
	}
	
	private void unregisterResultReceiver() {
		try {
			NotificationHelper.unregisterLocalReceiver(this, resultReceiver);
		} catch (Exception epp) {
		}
	}
	

	/**
	 * Checks run in this order: an empty field shows text_required; a length outside 4 to 50 shows
	 * incorrect without contacting the server; no network shows dialog 1017. Only then is the
	 * request started.
	 */
	public void attemptSignIn() {

		String password = passwordEdit.getText().toString();
		if (passwordEdit.getText().toString().length() < 1) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.text_required);
		}else if (!SignInPopupActivity.isPasswordValid(password)) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.incorrect);	
		}else {
			if (!isNetworkAvailable(this)) {
				showDialog(1017);
			} else {
				// The request ID is stored before the progress dialog appears, so cancelling that
				// dialog can cancel this request.
				requestId = jobManager.startGetAuthKey(false, account,passwordEdit.getText().toString(),true);
				showProgressDialog();
			}
		}
	}

	/**
	 * Returns false when there is no ConnectivityManager or no active network; otherwise it
	 * returns the active network's connected state.
	 */
	public boolean isNetworkAvailable(Context c) { 
		boolean connected = false;
		
		ConnectivityManager cm; 
		NetworkInfo networkInfo; 
		cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE); 
		if(cm== null) { 
			connected = false; 
		} else { 
			networkInfo = cm.getActiveNetworkInfo(); 
			if(networkInfo != null) { 
				connected = networkInfo.isConnected();
			    Log.w(logTag, "Netowrk status is " + connected);				
			} 
		} 
		return connected;
	} 
	
}
