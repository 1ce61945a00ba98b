package com.pelsavio.tmmssuite.consumer.login.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.androidmup.MupAgent;
import com.pelsavio.androidmup.MupNotInstalledException;
import com.pelsavio.androidmup.ResultListener;
import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.socialprivacyscanner.WelcomeActivity;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.AntiTheftMain;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.consumer.main.ui.LicenseExtend;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicense;
import com.pelsavio.tmmssuite.consumer.menu.MenuHelper;
import com.pelsavio.tmmssuite.consumer.wtp.WtpMainActivity;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.ikb.IkbUrlBuilder;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import com.pelsavio.tmmssuite.util.ActionTrackUtil;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.UserIdHelper;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.regex.Pattern;

import jp.co.marketia.android.MarketiaSdk;

/**
 * Many helper listener and receiver classes are built with this activity and use its
 * package-private fields and methods, so widening or renaming them changes those callers too.
 */
public class Login extends TrackedActivity {

	/**
	 * LOG below is an alias of this same tag.
	 */
	static final String logTag = LogTag.tagFor(Login.class);
	static final String LOG = logTag;

	/**
	 * Static, so it persists across instances; onCreate recomputes it only when a
	 * NetworkJobManager instance exists, otherwise the previous value is kept.
	 */
	private static boolean needCobranding = false;

	/**
	 * Read together with pendingAccount in onResume: the account is filled in only when both are
	 * set, and the flag is then cleared so the fill happens once.
	 */
	public static boolean needFillAccount = false;
	public static String pendingAccount = null;

    private MUPPreferenceHelper mupPrefs;
    // UI 

    Button signInButton;

    EditText accountEdit;
    EditText passwordEdit;
    TextView forgetPasswordView;
    TextView createAccountView;

    TextView accountErrorView;
    TextView passwordErrorView;

    /**
     * From the "input_ak" extra; passed on to the over-seat dialog (id 1030).
     */
    String inputAk;

	/**
	 * Stays null until onCreate reaches its form setup; initViews and onResume call it, so they
	 * rely on that step having run.
	 */
	NetworkJobManager networkJobManager;

    ProgressDialog progressDialog;

	private MenuHelper menuHandler;
	/**
	 * Timestamp of the last click accepted by isRapidClick; 0 lets the first click through.
	 */
	private long lastClickTime = 0;
	/**
	 * Created during field initialisation, so it posts to the thread that builds the activity;
	 * routeByFromPage uses it for a delayed runnable.
	 */
	private Handler handler = new Handler();
	/**
	 * Registered both with the local broadcast helper and with the context in
	 * registerLoginReceiver, and removed from both on destroy.
	 */
	private BroadcastReceiver loginReceiver = new LoginAuthKeyReceiver(this);
	/**
	 * Holds the value returned by the most recent startGetAuthKey call.
	 */
	String authKeyToken = null;
	private ResultListener mupResultListener = new LoginAccountInfoListener(this);
	
	/**
	 * Uses the application context rather than the activity to build the toast.
	 */
	void showToast(int resId, int duration) {
		Toast.makeText(this.getApplicationContext(), getString(resId), duration).show();
	}
	
	/**
	 * Passes both flags as extras and finishes this activity, so Back does not return to sign-in.
	 */
	private void goToLandingPage(boolean needShowEula, boolean needCustomized) {
		Intent i = new Intent();
		i.setClass(Login.this, LandingPage.class);
		i.putExtra("need_show_eula", needShowEula);
		i.putExtra("need_customized", needCustomized);
		startActivity(i);
		finish();
	}

	/**
	 * Accepts 4 to 50 characters of any kind except line terminators, which "." does not match:
	 * "abc" fails, "abcd" passes. The pattern is compiled on each call.
	 */
	static public boolean isValidPassword(String password) {
		Pattern pattern = Pattern.compile("^.{4,50}$");
		return pattern.matcher(password).matches();
	}

	/**
	 * Broadcasts the login-success action first. With shouldTrack it starts TrackedLauncher with
	 * the launcher trigger; otherwise it opens the main entry directly. Both carry FIND_SEAT_KEY.
	 */
	final void goToMainPage(boolean findSeat, boolean shouldTrack) {
		sendBroadcast(new Intent("com.tmmssuite.consumer.login.success"));
		Intent toMainPage = null;
		if(shouldTrack){
			toMainPage = new Intent(this, TrackedLauncher.class);
			toMainPage.putExtra(TrackedLauncher.TRIGGER_KEY, TrackedLauncher.TRIGGER_LAUNCHER);
		}else{
			toMainPage = new Intent(this, TmmsSuiteComMainEntry.class);
		}
		toMainPage.putExtra("FIND_SEAT_KEY", findSeat);
		startActivity(toMainPage);
		finish();		
	}
	
	/**
	 * Only accepted clicks move lastClickTime, so rejected taps do not extend the window. Taps at
	 * 0, 600 and 1200 ms are accepted, rejected and accepted, since 1200 - 0 >= 1000.
	 */
	final boolean isRapidClick(){
        long current = Calendar.getInstance().getTimeInMillis();
        if ((current - lastClickTime) < 1000) {
        	return true;
        }
        else
        	lastClickTime = current;
        return false;
	}
	public static boolean isValidEmail(String email) {
		Pattern pattern = Pattern  
		        .compile("^([\\w\\-]+)([\\w\\.\\-]*)@([\\w\\-]+)\\.([\\w\\-]*)\\w+([-.]\\w+)*$");  
		    return pattern.matcher(email).matches();  
	}

	/**
	 * -1, the default when the "from_page" extra is absent, is treated by onCreate as a start from
	 * the launcher.
	 */
	int fromPage = -1;

	/**
	 * Broadcasts login success, then opens the screen chosen by fromPage. Values not listed here,
	 * including -1, open nothing, and the activity always finishes.
	 */
	final void routeByFromPage() {
		sendBroadcast(new Intent("com.tmmssuite.consumer.login.success"));
		
		if (fromPage == 102) {
			Intent antiTheftIntent = new Intent();
			antiTheftIntent.setClass(Login.this, AntiTheftMain.class);
			startActivity(antiTheftIntent);

		} else if (fromPage == 101) {
			Intent wtpIntent = new Intent(this, WtpMainActivity.class);
			startActivity(wtpIntent);

		} else if (fromPage == 105) {
			Intent subscriptionIntent = new Intent(this, TmmsSuiteComMainEntry.class);
			startActivity(subscriptionIntent);

		} else if (fromPage == 109){
			Toast.makeText(this.getApplicationContext(),
					getString(R.string.cannot_update_subscription),
					Toast.LENGTH_LONG).show();
			Intent subscriptionIntent = new Intent();
			subscriptionIntent.setClass(Login.this, TmmsSuiteComMainEntry.class);
			startActivity(subscriptionIntent);
		} else if (fromPage == 104) {
			Intent mainEntryIntent = new Intent(this, TmmsSuiteComMainEntry.class);
			mainEntryIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			mainEntryIntent.putExtra("from_page", 104);
			startActivity(mainEntryIntent);
			// The runnable keeps a reference to this activity and runs 500 ms after the main entry
			// is started, after finish() has already been called below.
			handler.postDelayed(new LoginMainUiRunnable(this), 500);
		}else if(fromPage == 106) {
			Intent extendProtectionIntent = new Intent();
			extendProtectionIntent.setClass(Login.this, LicenseExtend.class);
			startActivity(extendProtectionIntent);
		}
		finish();
	}

	/**
	 * Returns false only when no user id can be read. Locale, mapped locale and model are computed
	 * just for the debug log.
	 */
	private boolean checkDeviceInfo() {
		String deviceName; 
		String userId = UserIdHelper.getUserId(this);
		if (userId == null) {
			Log.e(logTag, "can not get guid");
			this.showToast( R.string.can_not_get_guid, Toast.LENGTH_LONG);
			 
			//If get guid fail, should exit the program directly.
			return false;
		}
		Configuration cf = this.getResources().getConfiguration();
		String locale = cf.locale.toString();
		String localeMapped = LocaleMapper.mapLocale(locale);
		
		if(Build.MODEL != null) {
			try {
				// A UTF-8 encode and decode round trip of the model name; the catch cannot
				// normally trigger, because UTF-8 is always supported.
				deviceName = new String (Build.MODEL.getBytes("UTF-8"),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				deviceName = null;
				e.printStackTrace();
			}
		}else {
			deviceName = null;
		}
		Log.d(logTag, "guid:" + userId
				+ ", local:" + locale + ", maplocal:" + localeMapped + ", model:" + deviceName);
		return true;
	}

	private void initViews() {

		signInButton = (Button) this.findViewById(R.id.sign_in);

		accountEdit = (EditText) this.findViewById(R.id.account);
		passwordEdit = (EditText) this.findViewById(R.id.password);
		accountEdit.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		passwordEdit.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		// Prefill order: the job manager's email first, then the stored member email. Each must be
		// non-empty and contain "@". When one is used, focus moves to the password field.
		String prefillEmail = networkJobManager.prefillEmail();
        String accountFromPreference = PreferenceHelper.getInstance(this).getMbrEmail();
        if(prefillEmail != null &&
                !prefillEmail.equals("") &&
                prefillEmail.contains("@")){
            accountEdit.setText(prefillEmail);
            passwordEdit.requestFocus();
        }else if (accountFromPreference != null && !accountFromPreference.equals("") && accountFromPreference.contains("@")){
            accountEdit.setText(accountFromPreference);
            passwordEdit.requestFocus();
        } else {
			accountEdit.requestFocus();
		}
		forgetPasswordView = (TextView) this.findViewById(R.id.forget_password);
		createAccountView = (TextView) this.findViewById(R.id.create_account_textview);
        // Hides the create-account link and the no-account block for fromPage 109, or for 107 when
        // the prefill email is not "". A null prefill also counts as not "" here.
        if( (fromPage == 107
                && !"".equals(networkJobManager.prefillEmail()))
                || fromPage == 109 ){
            createAccountView.setVisibility(View.GONE);
            LinearLayout llWithOrWithoutAccount = (LinearLayout) this.findViewById(R.id.ll_without_account);
            llWithOrWithoutAccount.setVisibility(View.GONE);
        }
		accountErrorView = (TextView) this.findViewById(R.id.tv_account_error_hint);
		passwordErrorView = (TextView) this.findViewById(R.id.tv_pwd_error_hint);
		accountEdit.setOnFocusChangeListener(new LoginAccountFocusListener(this));
		
		// Appends three spaces and puts an info icon plus a click span on the second-to-last
		// character. For "Hint" (length 4) the text becomes length 7 and the spans cover index 5
		// to 6.
		if(!AntiSpamConfig.isStatusActive()) {
			TextView accountHints = (TextView) findViewById(R.id.account_hint_discription);
			
			SpannableString  s2  = new SpannableString(accountHints.getText() + "   ");
			s2.setSpan(new ImageSpan(this, R.xml.btn_info), s2.length() - 2, s2.length() - 1, 0);
			s2.setSpan(new LoginLinkSpan(this), s2.length() - 2, s2.length() - 1, 0);
			accountHints.setText(s2, TextView.BufferType.SPANNABLE);
			// Without LinkMovementMethod the click span would not receive taps.
			accountHints.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private void registerLoginReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.succ");
		filter.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.erro");
		filter.addAction("com.tmmssuite.consumer.createaccount.success");
		filter.addAction("com.tmmssuite.consumer.createaccount.net.error");
		// With this category, only broadcasts whose intent also carries the package name as a
		// category match this filter.
		filter.addCategory(this.getPackageName());
		NotificationHelper.registerLocalReceiver(this, loginReceiver, filter);
		registerReceiver(loginReceiver, filter);
	}
	/**
	 * Exceptions are swallowed, so an unregister of a receiver that was never registered (onCreate
	 * finished early) does not crash onDestroy.
	 */
	private void unregisterLoginReceiver(){
		try {
			NotificationHelper.unregisterLocalReceiver(this, loginReceiver);
			unregisterReceiver(loginReceiver);
		} catch (Exception e) {
		}
	}
	/**
	 * Must run after initViews, because every widget used here is assigned there.
	 */
	private void setClickListeners() {

		signInButton.setOnClickListener(new LoginSignInClickListener(this));
		forgetPasswordView.setOnClickListener(new LoginForgetPasswordListener(this));
		passwordEdit.setOnKeyListener(new LoginEnterKeyListener(this));
		createAccountView.setOnClickListener(new LoginCreateAccountListener(this));
	}

	/**
	 * Static and package-visible: set on each validateAndSignIn call and kept after this activity
	 * is gone.
	 */
	static String accountName;
	static String password;

	/**
	 * validate account and password, if check OK,then sign in.
	 */
	final void validateAndSignIn() {
		// Whitespace is stripped from the account and written back, so the user sees exactly what
		// is sent.
		accountName = accountEdit.getText().toString();
		password = passwordEdit.getText().toString();

		accountName = accountName.replaceAll("\\s", "");
		accountEdit.setText(accountName);

		// Both fields are checked on every call so both error hints update at once, and isInvalid
		// collects either failure.
		boolean isInvalid = false;
		if (accountName.length() < 1) {
			accountErrorView.setVisibility(View.VISIBLE);
			accountErrorView.setText(R.string.account_required);
			isInvalid = true;
		} else if (!isValidEmail(accountName)) {
			accountErrorView.setVisibility(View.VISIBLE);
			accountErrorView.setText(R.string.invalid_account);
			isInvalid = true;
		} else {
			accountErrorView.setVisibility(View.INVISIBLE);
		}

		if (password.length() < 1) {
			passwordErrorView.setVisibility(View.VISIBLE);
			passwordErrorView.setText(R.string.account_required);
			isInvalid = true;
		} else if (!isValidPassword(password)) {
			passwordErrorView.setVisibility(View.VISIBLE);
			passwordErrorView.setText(R.string.invalid_password);
			isInvalid = true;
		} else {
			passwordErrorView.setVisibility(View.INVISIBLE);
		}
		if (!isInvalid) {
			// Without a connection only dialog 1017 is shown and no request is started.
			if (!isNetworkAvailable(this)) {
				showDialog(1017);
			} else {
				// Guarded because getCurrentFocus() can return null when no view has focus.
				try{
					//hidden the keyboard
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e){
					
				}
				// The progress dialog is shown after the request starts; its cancel listener is
				// the only way the user leaves the wait.
				authKeyToken = networkJobManager.startGetAuthKey(false, accountName, password, true);
				showProgressDialog();
			}
		}

	}

	/**
	 * A new dialog replaces the field on each call; show() is guarded so a failure to attach the
	 * window does not crash sign-in.
	 */
	private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
        try{
        	progressDialog.show();
        }catch(Exception e){}
	}

	/**
	 * Nulls the field only after a successful dismiss; a dialog that is not showing is left
	 * untouched.
	 */
	final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
	        try{
	        	progressDialog.dismiss();
	        	progressDialog = null;
	        }catch(Exception e){}
        }
	}

	final void goToTransferLicense() {
		Intent transferIntent = new Intent();
		transferIntent.setClass(Login.this, TransferLicense.class);
		finish();
		startActivity(transferIntent);
	}

	/**
	 * Thin alias of goToTransferLicense for callers in this package.
	 */
	final void openTransferLicense() {
		goToTransferLicense();
	}

	/**
	 * Thin alias of onSubscriptionUpdated.
	 */
	final void finishSubscriptionUpdate() {
		onSubscriptionUpdated();
	}

	/**
	 * Toasts, opens the main entry and finishes sign-in.
	 */
	final void onSubscriptionUpdated() {
		Toast.makeText(this.getApplicationContext(),
				getString(R.string.subscription_updated),
				Toast.LENGTH_LONG).show();
		startActivity(new Intent(this, TmmsSuiteComMainEntry.class));
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		LayoutInflater inflater = getLayoutInflater();
		switch (id) {

		case 1018:
			// Prompt precedence: the BBY text wins over the anti-spam text, which wins over the
			// global default.
			int promptResId = R.string.sign_in_prompt4blobal;
			if (networkJobManager.isBBY()) {
				promptResId = R.string.sign_in_prompt4bby;
			} else if (AntiSpamConfig.isStatusActive()) {
				promptResId = R.string.sign_in_prompt4cessp;
			}
			dialog = new AlertDialog.Builder(this).setMessage(promptResId)
						.setCancelable(true) 
						.setPositiveButton(R.string.ok,
						new LoginSignInPromptListener(this)).create();

			break;

		case 1016: // Server unavailable
			dialog = new AlertDialog.Builder(this).setTitle(R.string.unable_contact_tm).setMessage(R.string.server_unavailable_msg)
					.setPositiveButton(R.string.ok, new LoginServerUnavailableListener(this)).create();
			break;

		case 1017: // Problem connecting to server
			dialog = new AlertDialog.Builder(this).setTitle(R.string.unable_contact_tm).setMessage(R.string.unable_connect_internet)
					.setPositiveButton(R.string.ok,	new LoginNoInternetListener(this)).create();
			break;
		
		case 101:

			View viewDialogOverSeat = inflater.inflate(R.layout.ikb_dialog_message, null);
			TextView textView = (TextView) viewDialogOverSeat.findViewById(R.id.tv_dialog_message);
			textView.setText(R.string.server_eol_desc);
			SupportDetailLink linkView = (SupportDetailLink) viewDialogOverSeat.findViewById(R.id.ikb_support_link);
			// Error codes map to support aliases 95000518 to "SI1", 95000519 to "SI2" and 95000606
			// to "SI3"; any other code gives an empty alias.
			String alias = "";
			if (errorCode == 95000518) {
				alias = "SI1";
			} else if (errorCode == 95000519) {
				alias = "SI2";
			} else if (errorCode == 95000606) {
				alias = "SI3";
			}
			String url = IkbUrlBuilder.buildLocalizedUrl(this, "SignIn", alias);
			linkView.setSupportURL(url);

			dialog = new AlertDialog.Builder(this).setTitle(R.string.server_eol_title).setView(viewDialogOverSeat).setCancelable(true)
						.setPositiveButton(R.string.ok, new LoginFinishDialogOkListener(this)).create();
			break;
		case 1015:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.server_eol_title).setMessage(R.string.address_or_password_wrong)
					.setCancelable(true).setPositiveButton(R.string.ok,	new LoginDismissDialogListener(this)).create();
			break;

		case 1019:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.transfer_license_popup_title)
					.setMessage(R.string.transfer_license_popup_content)
					.setCancelable(true).setPositiveButton(R.string.next,new LoginTransferDialogListener(this))
					.setNegativeButton(R.string.cancel_button,new LoginTrackerCancelListener(this))
					.setOnKeyListener(new LoginBackDismissListener(this))
					.create();
			
			break;
		
		case 1021:
			dialog = new AlertDialog.Builder(this).setMessage(R.string.sign_in_tip_des)
					.setCancelable(true)
					.setPositiveButton(R.string.ok, new LoginSignInTipListener(this)).create();
			break;	
		case 1020:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.available_license_popup_title)
					.setMessage(R.string.available_license_popup_content)
					.setCancelable(true).setPositiveButton(R.string.next,new LoginRetryListener(this))
					.setNegativeButton(R.string.cancel_button,new LoginTrackerCancelListenerAlt(this))
					.setOnKeyListener(new LoginBackKeyListenerAlt(this))
					.create();
			break;
			
		case 1030:	
			dialog = createOverSeatDialog(this, inputAk);
			break;
			
		case 1040:

			View viewUnableSignIn = inflater.inflate(R.layout.ikb_dialog_message, null);
			TextView textViewUnableSignIn = (TextView) viewUnableSignIn.findViewById(R.id.tv_dialog_message);
			textViewUnableSignIn.setText(R.string.could_not_sign_in_account);

			SupportDetailLink linkViewUnableSignIn = (SupportDetailLink) viewUnableSignIn.findViewById(R.id.ikb_support_link);
			// The support link is built from a fixed "Full" product tag and a fixed code string,
			// independent of errorCode.
			linkViewUnableSignIn.setLinkText(R.string.need_help, ActionTrackUtil.buildSupportUrl(this, "Full", "95000630"));

			dialog = new AlertDialog.Builder(this).setTitle(R.string.server_eol_title).setView(viewUnableSignIn).setCancelable(true)
					.setPositiveButton(R.string.ok, new LoginFinishDialogClickListener(this)).create();
			break;
		}
		return dialog;
	}

	/**
	 * The callback is registered only in MUP mode, so it is unregistered only then.
	 */
	private void unregisterMupCallback() {
		if(mupPrefs.isMupMode()){
			MupAgent.unregisterCallback(mupResultListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterLoginReceiver();
			unregisterMupCallback();
		} catch (Exception e) {
			Log.e(logTag, ""+e);
		}
	}
	
	/**
	 * The positive button leads to license transfer with akString, the neutral button and the back
	 * key go to their own listeners, and each listener gets both this activity and the given
	 * context.
	 */
	public Dialog createOverSeatDialog(Context context, String akString) {
		Dialog dialog = new AlertDialog.Builder(context)
		            .setTitle(R.string.over_seat_title)
		            .setMessage(context.getResources().getString(R.string.over_seat_content4cessp))
		            .setPositiveButton(R.string.over_seat_left,
		                new LoginTransferLicenseListener(this, akString, context))
		            .setNeutralButton(R.string.over_seat_right_cessp,
		                new LoginCancelClickListener(this, context))
		            .setOnKeyListener(new LoginBackKeyListener(this, context))
		            .create();
		return dialog;
	}

	/**
	 * Static, so it holds for the process. After the EULA is accepted, the first launcher start
	 * goes to the landing page and later ones go to the main page.
	 */
	private static boolean firstLaunch = true;
	public static boolean forceSignIn = false;
	public static boolean pendingAction = false;
    /**
     * Returns false when the connectivity service or an active network is missing; otherwise it
     * returns that network's isConnected().
     */
    public boolean isNetworkAvailable(Context context){
    	ConnectivityManager connectivity = (ConnectivityManager) context
    			.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if (connectivity == null) {
            return false;
    	} else {
    		NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
    		if (activeInfo != null) {
    			boolean status = activeInfo.isConnected();
    			Log.w(logTag, "Netowrk status is " + status);
    			return status;
    		}
    	}
		return false;
    }
    
    /**
     * -1 until set by callers; dialog 101 reads it to choose the support alias.
     */
    public int errorCode = -1;
    /**
     * From the "isOverSeat" extra; in this class it is only logged.
     */
    boolean overSeat = false;
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(logTag, "onActivityResult, requestCode:"+requestCode + "  resultCode:" + resultCode);

		if ( 25001 == requestCode) {
			//For MUP, fetch the account info on these results, else finish sign-in page once TEE Activity returns.
			if( 200 == resultCode
					|| 72005 == resultCode ) {
				try {
					MupAgent.getAccountInfo(mupResultListener);
				} catch (MupNotInstalledException e) {
					e.printStackTrace();
				}
			} else {
				finish();
			}
		}

	}

	
	@Override
	public void onBackPressed() {
		if(E2ETracker.isBackAllowed()){
			E2ETracker.trackBack(getApplicationContext());
		}else {
			E2ETracker.markBackPressed();
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("Performance", "Launched TMMS");
		// The extra true argument selects the TrackedActivity overload of onCreate.
		super.onCreate(savedInstanceState, true);
		Log.d(logTag, "onCreate");

        // The conversion SDK call runs only when the string resource is exactly "enable"; its
        // failures are logged and never block sign-in.
        if(getString(R.string.marketia_sdk_integrate).equals("enable")) {
            try {
                Log.d(logTag, "start send conversion for marketia SDK");
                MarketiaSdk marketiaSdk = new MarketiaSdk(this);
                marketiaSdk.sendConversion();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(logTag, "marketiaSDK exception");
            }
        }
		fromPage = getIntent().getIntExtra("from_page", -1);
		inputAk = getIntent().getStringExtra("input_ak");
		overSeat = getIntent().getBooleanExtra("isOverSeat", false);
		Uri linkUri = getIntent().getData();
		Log.d(logTag, String.format("mFromPage is %s, input AK is %s, AKOverSeat is %b, linkURI is %s",
				fromPage, inputAk, overSeat, linkUri));

		mupPrefs = MUPPreferenceHelper.getInstance(this);
        NetworkJobManager njm = NetworkJobManager.getInstance(getApplicationContext());
		if(njm != null){
            // Any one of the three checks switches the landing page into customised mode.
            if (njm.isNeedToRollbackInitialCobranding() || njm.isNeedToCallCheckForCobranding() || njm.getCobrandingPath() != null) {
                needCobranding = true;
                Log.i(logTag, "NeedToRollbackInitialCobranding or isNeedToCallCheckForCobranding or getCobrandingPath is not null");
            } else {
                needCobranding = false;
            }
        }

		// The launcher branches call finish() but do not return, so the form setup after this
		// block still runs in the same call.
		if (fromPage == -1) {
			Log.e(logTag, "mFromPage is -1, it means start from launcher");
			if (!PreferenceHelper.getInstance(this).getEulaAccepted()) {
				if (needCobranding) {
					goToLandingPage(true, needCobranding);
				} else {
					goToLandingPage(true, false);
				}
			} else {// if eula has been accepted

				if (linkUri != null && !mupPrefs.isMupMode()
						&& njm != null && !njm.isFullLicense()
						&& !TextUtils.isEmpty(linkUri.toString())
						&& linkUri.toString().toLowerCase().startsWith("tmms://extend_protection")) {
					Class activity = (AntiSpamConfig.isStatusActive()) ? InputAKActivity.class : ExtendProtection.class;
					Intent intent = new Intent(this, activity);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(linkUri);
					startActivity(intent);
					finish();
				} else if (linkUri != null && !TextUtils.isEmpty(linkUri.toString())
						&& linkUri.toString().toLowerCase().startsWith("tmms://battery_optimizer")
						&& FeatureAccess.isFeatureAllowed(this.getApplicationContext(), FeatureId.OPTIMIZER)) {
					Intent intent = new Intent(this, OptimizerMainEntry.class);
					// Tab 0 is used for the battery link and tab 1 for the memory link; both open
					// with trigger 3.
					intent.putExtra("tab_tag", 0);
					intent.putExtra("OptimizerTriggerFrom", 3);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(linkUri);
					startActivity(intent);
					finish();
				} else if (linkUri != null && !TextUtils.isEmpty(linkUri.toString())
						&& linkUri.toString().toLowerCase().startsWith("tmms://memory_optimizer")
						&& FeatureAccess.isFeatureAllowed(this.getApplicationContext(), FeatureId.OPTIMIZER)) {
					Intent intent = new Intent(this, OptimizerMainEntry.class);
					intent.putExtra("tab_tag", 1);
					intent.putExtra("OptimizerTriggerFrom", 3);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(linkUri);
					startActivity(intent);
					finish();
				} else if (linkUri != null && !TextUtils.isEmpty(linkUri.toString())
						&& linkUri.toString().toLowerCase().startsWith("tmms://facebook_privacy_scan")
						&& FeatureAccess.isFeatureAllowed(this.getApplicationContext(), FeatureId.FPSA)) {
					Intent intent = new Intent(this, WelcomeActivity.class);
					intent.putExtra("FBScanTriggerFrom", 2);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(linkUri);
					startActivity(intent);
					finish();
				} else {
					// With no matching link, co-branding wins, then the first launch goes to the
					// landing page, and otherwise the main page opens with tracking.
					if (needCobranding) {
						goToLandingPage(false, needCobranding);
					} else if (firstLaunch) {
						firstLaunch = false;
						goToLandingPage(false, false);
					} else {
						boolean findSeat = false;
						goToMainPage(findSeat, true);
					}
				}
			}
		}else if(mupPrefs.isMupMode()){
			try {
				MupAgent.startLoginPage(this);
				return;
			} catch (MupNotInstalledException e) {
				e.printStackTrace();
				finish();
				return;
			}
		}

		menuHandler = new MenuHelper(this);
		// Unlike njm above, this instance is fetched with the activity context; a null instance,
		// or a failed device check, finishes the page before any view or receiver is set up.
		networkJobManager = NetworkJobManager.getInstance(this);
		if(networkJobManager != null){
			if (checkDeviceInfo()) {
				AppPreferences.init(getApplicationContext());
				setContentView(R.layout.sign_in);
				CoBrandingManager coBrandingManager = CoBrandingManager.getInstance(getApplicationContext());
				ImageView pelsaVioLogo = (ImageView) findViewById(R.id.img_trend_micro_logo);
				Drawable bg = coBrandingManager.getDrawable("img_trend_micro_logo.png");
				pelsaVioLogo.setBackgroundDrawable(bg);
				getSupportActionBar().setTitle(getString(R.string.sign_in));
				initViews();	
				setClickListeners();
				registerLoginReceiver();
			}else{
				finish();
				return;
			}
		}else{
			finish();
			return;
		}
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
        case android.R.id.home :
			if(E2ETracker.isBackAllowed()){
				E2ETracker.trackBack(getApplicationContext());
			}else {
				E2ETracker.markBackPressed();
			}
            break;
        }
        
    	if (menuHandler.handleMenuItem(itemId)){
    		return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
    }

	@Override
	public void onResume() {
		super.onResume();

		if (!mupPrefs.isMupMode()) {
			//Fill the account in the account textbox when entering sign in page
			if(needFillAccount && pendingAccount != null) {
				needFillAccount = false;
				accountEdit.setText(pendingAccount);
			}

			if (!"".equals(accountEdit.getText().toString())) {
                passwordEdit.requestFocus();
            }

            if( (fromPage == 107
					&& !"".equals(networkJobManager.prefillEmail()))
					|| fromPage == 109 ){
				E2ETracker.saveStep('d');
			}else{
				E2ETracker.saveStep('c');
			}
		}
	}
}
