/*
 * Collects and checks the password for a new account whose other details arrive as a serialized
 * AccountInfo extra, then starts the registration network job. onCreate reads the extra, wires the
 * views to shared focus, text and click listener objects, and registers a receiver for the
 * registration success and error broadcasts. The listeners call back into the package-private
 * validate, send and dialog methods. sendRegisterRequest shows a non-cancelable progress dialog,
 * and hideProgress removes it. Server failures are shown through showServerError or the dialog
 * with id 1016.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.SysLog;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.DisplayUtil;

/**
 * The default-access fields and final methods are reached by the listener and receiver classes,
 * which get this activity in their constructors.
 */
public class CreateAccountPwdPageActivity extends TrackedActivity {
	private TextView emailView;
	EditText pwdInput;
	EditText repwdInput;
	TextView pwdErrorView;

	TextView repwdErrorView;

	private CheckBox receiveMsgCheck;

	private Button createButton;

	private AccountInfo accountInfo;

	private TextWatcher textWatcher = new PwdTextWatcher(this);

	private android.view.View.OnFocusChangeListener focusListener = new PwdFocusListener(
			this);

	private android.view.View.OnClickListener clickListener = new PwdClickListener(
			this);

	private BroadcastReceiver receiver = new RegisterResultReceiver(this);

	/**
	 * Not read or written anywhere in this class.
	 */
	String resultText = null;

	/**
	 * bindViews dereferences accountInfo, so if the "account_info" extra is missing, onCreate
	 * throws a NullPointerException at the email line.
	 */
	private void loadAccountInfo() {
		Intent intent = getIntent();
		accountInfo = (AccountInfo) intent.getSerializableExtra("account_info");
		if (accountInfo == null) {
		}
	}

	/**
	 * The message resource is formatted with the contact link first and the numeric status second.
	 * Html.fromHtml renders its markup, and LinkMovementMethod makes any anchor in it clickable.
	 * OK is handled by ServerErrorOkListener.
	 */
	final void showServerError(int status) {
		View view = getLayoutInflater().inflate(R.layout.iap_dialog_message,
				null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_dialog_message);
		String contactTrend = getString(R.string.iap_contact_trend_link);
		String message = String.format(getResources().getString(
				R.string.iap_common_server_error_code), contactTrend, status);
		
		tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
		tv_msg.setText(Html.fromHtml(message));
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("").setView(view)

		.setPositiveButton(R.string.ok, new ServerErrorOkListener(this))

		.create();
		dlg.show();
	}

	/**
	 * Must run after loadAccountInfo, because it fills the email view from accountInfo. Both
	 * password fields share one focus listener and one text watcher.
	 */
	private void bindViews() {
		emailView = (TextView) findViewById(R.id.tv_email);
		pwdInput = (EditText) findViewById(R.id.et_pwd);
		repwdInput = (EditText) findViewById(R.id.et_repwd);

		pwdErrorView = (TextView) findViewById(R.id.tv_pwd_error_msg);
		repwdErrorView = (TextView) findViewById(R.id.tv_repwd_error_msg);

		receiveMsgCheck = (CheckBox) findViewById(R.id.cb_receive_msg);

		createButton = (Button) findViewById(R.id.btn_create_account);

		emailView.setOnClickListener(clickListener);

		emailView.setText(this.accountInfo.getEmail());

		createButton.setOnClickListener(this.clickListener);

		pwdInput.setOnFocusChangeListener(this.focusListener);
		pwdInput.addTextChangedListener(this.textWatcher);
		
		repwdInput.setOnFocusChangeListener(this.focusListener);
		repwdInput.addTextChangedListener(this.textWatcher);

	}

	/**
	 * The checks run in order: empty, shorter than 8, then PWD_REG. Only the first failing check
	 * writes a message, and a passing result leaves the error view's existing text alone. For
	 * example, "abc" gets the invalid message, "abcd 1234" fails the pattern because of the space,
	 * and a 51-character password passes the length check but fails the pattern's upper bound of
	 * 50.
	 */
	final boolean validatePassword() {

		boolean ret = false;

		String password = pwdInput.getText().toString();
		if (TextUtils.isEmpty(password)) {

			// The empty message is not set here if the confirm field's error view already shows
			// it, so the empty prompt appears under only one field at a time.
			String repwdErrorMsg = repwdErrorView.getText().toString();
			if (!getString(R.string.input_empty).equals(repwdErrorMsg)) {
				pwdErrorView.setText(R.string.input_empty);
			}

		}
		
		else if(password.length() < 8) {
			pwdErrorView.setText(R.string.create_account_invalid_pwd);
		} else  if(!DisplayUtil.matchesPattern(password, PWD_REG)) {
			pwdErrorView.setText(R.string.create_account_pwd_format_error);
		}
		else {
			ret = true;
		}

		return ret;
	}

	/**
	 * Applies the same three checks as validatePassword to the confirm field, writing to its own
	 * error view.
	 */
	final boolean validateRepassword() {
		boolean ret = false;

		String repassword = repwdInput.getText().toString();
		if (TextUtils.isEmpty(repassword)) {

			String pwdErrorMsg = pwdErrorView.getText().toString();
			if (!getString(R.string.input_empty).equals(pwdErrorMsg)) {
				repwdErrorView.setText(R.string.input_empty);
			}

		}  else if(repassword.length() < 8) {
			repwdErrorView.setText(R.string.create_account_invalid_pwd);
		} else  if(!DisplayUtil.matchesPattern(repassword, PWD_REG)) {
			repwdErrorView.setText(R.string.create_account_pwd_format_error);
		}

		else {
			ret = true;
		}

		return ret;
	}

	/**
	 * The password comes from the first field, and every other value comes from the AccountInfo
	 * passed in. The checkbox is sent as "Y" or "N". The result arrives later as one of the
	 * broadcasts registered in registerResultReceiver, while the progress dialog blocks input.
	 */
	final void sendRegisterRequest() {
		SysLog.log("Send register account request");
		String pwd = pwdInput.getText().toString(); 
		String email = accountInfo.getEmail();
		String firstName = accountInfo.getFirstName();
		String lastName = accountInfo.getLastName();
		String country = accountInfo.getCountry();
		String phone = accountInfo.getPhone();
		String agreement = receiveMsgCheck.isChecked() ? "Y" : "N";

		NetworkJobManager.getInstance(this).startRegisterWithNewAccount(
				false,email, pwd,
				firstName, lastName,country,phone, agreement);

		showProgress();

	}

	/**
	 * Both validators are called before the results are tested, so each error view is updated even
	 * when the first one fails. The equality check runs only when both pass, and a mismatch is
	 * reported under the confirm field.
	 */
	final boolean validatePasswords() {
		boolean ret1 = validatePassword();
		boolean ret2 = validateRepassword();
		if (ret1 && ret2) {

			String pwd = pwdInput.getText().toString();
			String pwd2 = repwdInput.getText().toString();
			if (!pwd.equals(pwd2)) {
				SysLog.log("Password not match");
				repwdErrorView.setText(R.string.create_account_pwd_not_match);
			} else
				return true;

		}
		return false;
	}

	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest.succ");
		filter.addAction("com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest.erro");
		filter.addAction("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro");
		// The category means only intents that carry this package's name as a category match the
		// filter.
		filter.addCategory(getPackageName());
		DisplayUtil.registerReceiver(this, receiver, filter);
		registerReceiver(receiver, filter);
	}

	private void unregisterResultReceiver() {
		try {
			DisplayUtil.unregisterReceiver(this, receiver);
			unregisterReceiver(receiver);
		} catch (Exception ex) {

		}
	}

	ProgressDialog progressDialog;

	/**
	 * Each call builds a new dialog and stores it in progressDialog. setCancelable(false) stops
	 * the back key from dismissing it.
	 */
	private void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		try {
			progressDialog.show();
		} catch (Exception ex) {

		}
	}

	/**
	 * Clears the field only when the dialog is showing and dismiss returns normally.
	 */
	final void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception ex) {

				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_account_second);
		getSupportActionBar().setTitle(getString(R.string.create_an_account));
		loadAccountInfo();
		bindViews();
		registerResultReceiver();
	}

	@Override
	protected Dialog onCreateDialog(int what) {
		Dialog ret = null;
		switch (what) {
		// Builds the dialog requested with id 1016, which tells the user the server could not be
		// reached. Its OK button goes to UnableContactOkListener. Any other id falls through to
		// the default.
		case 1016:
			ret = new AlertDialog.Builder(this)
					.setTitle(R.string.unable_contact_tm)
					.setMessage(R.string.server_unavailable_msg)
					.setPositiveButton(R.string.ok,
							new UnableContactOkListener(this)).create();

			break;
		default:
			ret = super.onCreateDialog(what);
			break;
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterResultReceiver();
	}
	
	/**
	 * Accepts 8 to 50 characters drawn only from ASCII letters, digits, and the listed
	 * punctuation. Spaces and non-ASCII characters fail.
	 */
	private static final String PWD_REG = "^[a-zA-Z0-9~!\\\\@#$%+|()\\^*_\\-=\\[\\]{};:,./?]{8,50}$";

	/**
	 * Only the home item closes the activity, but true is returned for every item, so no item is
	 * passed on to other handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == android.R.id.home) {
			finish();
		}
		return true;
	}

}
