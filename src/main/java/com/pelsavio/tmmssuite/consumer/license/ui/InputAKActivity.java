/*
 * Screen for entering a 20-character activation key spread over five four-character fields, and
 * for starting the license request for it. Edits drive afterTextChanged, which uses the field
 * tracked by onFocusChange. It moves focus on after four characters and spreads a 20-character
 * paste over all five fields. Server replies arrive as broadcasts caught by an
 * ActivateCodeReceiver, registered in onCreate and unregistered in onDestroy. startLicenseFlow
 * either extends the license at once or, when one exists, opens the transfer or over-seat dialog
 * built in onCreateDialog. Package listener classes use this activity's package-private fields and
 * finishWithSuccess.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.config.ProductConfig;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.ikb.IkbUrlBuilder;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.ArrayList;
import java.util.Locale;

public class InputAKActivity extends TrackedActivity implements
		TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {
	
    static final String TAG = LogTag.tagFor(InputAKActivity.class);

    /**
     * Holds the "from_page" intent extra, or -1 when it is absent. onResume rereads it, and the
     * value 111 refills the fields from the saved key.
     */
    int fromPage = -1;
    /**
     * Key passed to the job manager by startLicenseFlow and TransferConfirmListener.
     */
    String activationKey = "";
    /**
     * Static, so it outlives this instance. startLicenseFlow copies the key here before opening
     * the over-seat dialog.
     */
    public static String pendingActivationKey = "";

    String entryCode;

    String supportEmail = "hello@mail.example";
    private Button okButton = null;
    TextView errorMessage = null;
    SupportDetailLink supportLink;
    Dialog dialog;
    /**
     * The five key fields in screen order, grid01 to grid05. afterTextChanged and onResume index
     * into this list by position.
     */
    ArrayList<EditText> keyGridFields = null;

    NetworkJobManager jobManager = null;
    /**
     * Together with licenseType, chooses the branch in startLicenseFlow. licenseType is compared
     * with "AC", so it must be non-null whenever this is true.
     */
    boolean hasExistingLicense;
    String licenseType;
    String lastKey = null;
    /**
     * Only results carrying this code are handled in onActivityResult.
     */
    private final int requestCode = 2001;
    /**
     * Set by onActivityResult so that the next onResume returns before saving the tracker source
     * step again.
     */
    private boolean skipResumeRefresh = false;
    /**
     * Entry tracker step: 'b' while anti-spam status is active, otherwise 'a'. Set in onResume,
     * and used by the transfer listeners to rewind E2ETracker.
     */
    char trackerSource = 'a';
    
    // When set, the next successful finish skips the toast and the main screen.
    public static boolean suppressSuccessToast = false;

    private BroadcastReceiver licenseReceiver = new ActivateCodeReceiver(this); 
	
	/**
	 * Id of the key field that has focus, or 0 when focus is elsewhere. afterTextChanged ignores
	 * edits while this is 0.
	 */
	private int focusedFieldId = 0;
	private void focusNextGrid(View currentView) {
	    // Move focus to the next grid; the last one hides the keyboard.
		if (currentView.isFocused()) {
			int currentFieldId = currentView.getId();
			if (currentFieldId == R.id.btn_enter_ak_grid01) {
			    findViewById(R.id.btn_enter_ak_grid02).requestFocus();
			} else if (currentFieldId == R.id.btn_enter_ak_grid02) {
			    findViewById(R.id.btn_enter_ak_grid03).requestFocus();
			} else if (currentFieldId == R.id.btn_enter_ak_grid03) {
			    findViewById(R.id.btn_enter_ak_grid04).requestFocus();
			} else if (currentFieldId == R.id.btn_enter_ak_grid04) {
			    findViewById(R.id.btn_enter_ak_grid05).requestFocus();
			} else if (currentFieldId == R.id.btn_enter_ak_grid05) {
			    hideKeyboardAndAdvance(findViewById(R.id.btn_enter_ak_grid05));
			}
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		this.setContentView(R.layout.input_ak);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.enter_ak_page_title);
		
		this.fromPage = getIntent().getIntExtra(
				"from_page", -1);
		Log.d(TAG, "input ak, on create, mFromPage is " + fromPage);
		jobManager = NetworkJobManager.getInstance(this);
		okButton = (Button) findViewById(R.id.btn_enter_ak_ok);
		errorMessage = (TextView) findViewById(R.id.ak_error_msg);
		this.keyGridFields = new ArrayList<EditText>();
		keyGridFields.add((EditText) findViewById(R.id.btn_enter_ak_grid01));
		keyGridFields.add((EditText) findViewById(R.id.btn_enter_ak_grid02));
		keyGridFields.add((EditText) findViewById(R.id.btn_enter_ak_grid03));
		keyGridFields.add((EditText) findViewById(R.id.btn_enter_ak_grid04));
		keyGridFields.add((EditText) findViewById(R.id.btn_enter_ak_grid05));
		supportLink = (SupportDetailLink) findViewById(R.id.ikb_ac_support_link);
		((TextView) findViewById(R.id.enter_ak_eula_link))
				.setMovementMethod(LinkMovementMethod.getInstance());
		// hide some views at the beginning
		errorMessage.setVisibility(View.GONE);

		TextView description = (TextView) findViewById(R.id.tv_enter_ak_desc);
		TextView enterAKTitle = (TextView) findViewById(R.id.tv_enter_ak_title);
	    // Description text is chosen by priority: product mode 1 first, then active anti-spam
	    // status, then the BBY check. Otherwise the layout's default text stays.
	    if (ProductConfig.getProductMode()==1){
			description.setText(R.string.enter_ak_desc);
			enterAKTitle.setText(R.string.enter_ak_desc_title);
		}else if(AntiSpamConfig.isStatusActive()) {
            description.setText(R.string.enter_ak_desc4cessp);
        }else if(jobManager.isBBY()){
            description.setText(R.string.enter_ak_desc4bby);
        }

		// One listener instance, this activity, serves all five fields, so the handlers tell the
		// fields apart by view id.
		for (int i = 0; i < keyGridFields.size(); i++) {
			EditText field = keyGridFields.get(i);
			field.setOnFocusChangeListener(this); // Detect focused field
			field.addTextChangedListener(this);
			field.setOnEditorActionListener(this);
		}
        // Active anti-spam status shows the how-to-get link and, for Japanese, swaps the agreement
        // text.
        if(AntiSpamConfig.isStatusActive()) {
            TextView how_to_get_ac = (TextView) findViewById(R.id.tv_enter_ak_how_to_get);
            how_to_get_ac.setVisibility(View.VISIBLE);

            how_to_get_ac.setOnClickListener(new HowToGetAkClickListener(this));
            if(Locale.getDefault().getLanguage().equals("ja")){
                ((TextView)findViewById(R.id.enter_ak_eula_link)).setText(R.string.enter_ak_agreement_lint4cessp);
            }
        }
		registerReceivers();
		okButton.setOnClickListener(new AkOkClickListener(this));
	}

	/**
	 * Listens for the success and error broadcasts of the extend, activation-code-info and
	 * auth-key requests, limited by category to this package's name. The receiver is registered
	 * both through NotificationHelper and with the activity, and unregisterReceivers undoes both.
	 */
	private void registerReceivers() {
		IntentFilter it = new IntentFilter();
		// server message
		it.addAction("com.pelsavio.tmmssuite.ExtendLicenseByAKRequest.succ");
		it.addAction("com.pelsavio.tmmssuite.ExtendLicenseByAKRequest.erro");

		it.addAction("com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.erro");
		it.addAction("com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.succ");

		it.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.erro");
		it.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.succ");

		it.addCategory(this.getPackageName());

		NotificationHelper.registerReceiver(this, this.licenseReceiver,
				it);
		registerReceiver(this.licenseReceiver, it);
	}

	private void unregisterReceivers() {
		// Unregistering a receiver that is not registered throws. The exception is swallowed so
		// that onDestroy completes.
		try {
		    NotificationHelper.unregisterReceiver(this, this.licenseReceiver);
			unregisterReceiver(this.licenseReceiver);
		} catch (Exception e) {
			//ignoreable
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the dialog for each id given to showDialog: 263 progress, 264 server unavailable,
		// 275 unable to contact with a support link, 272 over-seat choice, 273 transfer
		// confirmation, and 1016 plain unable to contact. Any other id returns null.
		Dialog dlg = null;
		switch (id) {

		case 263:
			ProgressDialog progress = new ProgressDialog(this);
			dlg = progress;
			progress.setMessage(getString(R.string.wait));
			progress.setIndeterminate(true);
			// Not cancelable, so code must dismiss it.
			progress.setCancelable(false);
			break;
		case 264:
			AlertDialog.Builder buider = new AlertDialog.Builder(this)
					.setTitle(R.string.normal_error)
					.setMessage(R.string.server_unavailable)
					.setCancelable(true)
					.setPositiveButton(R.string.ok, new ServerUnavailableOkListener(this));
			dlg = buider.create();
			break;
		case 275:
		    LayoutInflater inflater = getLayoutInflater();
		    View dialogContent = inflater.inflate(
		            R.layout.ikb_dialog_message, null);
		    TextView messageTextView = (TextView) dialogContent
		            .findViewById(R.id.tv_dialog_message);
		    SupportDetailLink linkField = (SupportDetailLink) dialogContent
		            .findViewById(R.id.ikb_support_link);
		    String supportUrl = IkbUrlBuilder.buildLocalizedUrl(this,
		            "Service", "SV1");
		    messageTextView.setText(R.string.server_unavailable_msg);
		    linkField.setSupportURL(supportUrl);
		    buider = new AlertDialog.Builder(this)
		            .setTitle(R.string.unable_contact_tm)
		            .setView(dialogContent)
		            .setCancelable(true)
		            .setPositiveButton(R.string.ok, new AkExitDialogClickListener(this))
		            .setOnKeyListener(new UnableContactKeyListener(this));
		    dlg = buider.create();
			break;
		// Over-seat choice: the left button leads to license transfer and the neutral button to
		// extending protection. The message and the neutral label switch when anti-spam status is
		// active.
		case 272: {
			dlg = new AlertDialog.Builder(this)
			.setTitle(R.string.over_seat_title)
			.setMessage(getResources().getString(AntiSpamConfig.isStatusActive()? R.string.over_seat_content4cessp :R.string.over_seat_content))
			.setPositiveButton(R.string.over_seat_left,
					new AkTransferLicenseClickListener(this))
			.setNeutralButton(AntiSpamConfig.isStatusActive()? R.string.over_seat_right_cessp :R.string.over_seat_right,
					new AkExtendProtectionClickListener(this))
			.setOnKeyListener(new AkDialogKeyListener(this)).create();
			break;
		}
		// Cancel and the back key both go to listeners that rewind E2ETracker to trackerSource; OK
		// starts the transfer.
		case 273: {
			dlg = new AlertDialog.Builder(this)
			.setTitle(R.string.confirm_transfer_popup_title)
			.setMessage(R.string.confirm_transfer_popup_content)
			.setCancelable(true)
			.setOnCancelListener(new TransferDismissListener(this))
			.setPositiveButton(R.string.ok,
					new TransferConfirmListener(this))
			.setNegativeButton(R.string.cancel_button,
					new TransferCancelListener(this))
			.setOnKeyListener(new TransferDialogKeyListener(this))
			.create();
			break;
		}
		case 1016:
		    dlg = new AlertDialog.Builder(this)
	        .setTitle(R.string.unable_contact_tm)
	        .setMessage(R.string.server_unavailable_msg)
	        .setPositiveButton(R.string.ok,
	                new UnableContactOkListener(this))
            .create();
		    break;
		}
		return dlg;
	}
	
	/**
	 * Unless suppressSuccessToast is set, it records that all permissions are held, shows the
	 * updated toast and opens the main entry screen. It then resets the flag so that it affects
	 * only one finish, and closes the activity in every case.
	 */
	final void finishWithSuccess() {
	    if(!suppressSuccessToast){
	        AppPreferences.setHaveAllPermission(true);
	        Toast.makeText(getApplicationContext(),getString(R.string.subscription_updated),Toast.LENGTH_LONG).show();
	    
	        this.startActivity(new Intent(this, TmmsSuiteComMainEntry.class));
	    }
	    suppressSuccessToast=false;
        finish();
    }

	/**
	 * With no existing license, it starts extension by key and records success at once, without
	 * waiting for a reply. With license type "AC" it opens dialog 273. Any other type stores the
	 * key in pendingActivationKey and opens dialog 272.
	 */
	public void startLicenseFlow() {
		if (!this.hasExistingLicense) {
		    E2ETracker.saveStep('1');
			jobManager.startExtendLicenseByAK(
					false, activationKey);
			E2ETracker.trackSuccess(getApplicationContext(), null);
		} else {
		    E2ETracker.saveStep('0');

			if (this.licenseType.equals("AC")) {
	            E2ETracker.saveStep(' ');
	            E2ETracker.saveStep('m');
			    showDialog(273);
			} else {
			    E2ETracker.saveStep(' ');
				pendingActivationKey = activationKey;
				E2ETracker.saveStep('h');
				showDialog(272);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 103 finishes with success, and 100 reruns startLicenseFlow. Both set
		// skipResumeRefresh, so the following onResume saves no new source step. Other results are
		// ignored.
		if (requestCode == this.requestCode) {
		    if(103 == resultCode) {
		    	skipResumeRefresh = true;
				Log.d(TAG, "is full license, goToMainUIandShowToast()");
				E2ETracker.saveStep('1');
				E2ETracker.trackSuccess(getApplicationContext(), null);
				finishWithSuccess();
			} else if (100 == resultCode) {
			    
			    skipResumeRefresh = true;
				Log.d(TAG, "goToTransferLicenseFlow()");
				E2ETracker.saveStep('0');
				this.startLicenseFlow();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Tracks the back step when E2ETracker allows it, and otherwise only marks that back was
		// pressed.
		if (E2ETracker.isBackAllowed()) {
			E2ETracker.trackBack(getApplicationContext());
		} else {
			E2ETracker.markBackPressed();
		}
		// When this is the task root and anti-spam status is active, back opens the main entry
		// screen instead of just closing the only activity in the task.
		if (AntiSpamConfig.isStatusActive() && isTaskRoot()) {
			this.startActivity(new Intent(this, TmmsSuiteComMainEntry.class));
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Next moves to the following field, and Done hides the keyboard and focuses OK. Returning
		// true consumes every action, including unhandled ones.
		switch (actionId) {
		case EditorInfo.IME_ACTION_NEXT:
			focusNextGrid(v);
			break;
			
		case EditorInfo.IME_ACTION_DONE:
			hideKeyboardAndAdvance(v);
			break;

		default:
			break;
		}
		return true;
	}
	
	private void hideKeyboardAndAdvance(View v) {
		InputMethodManager imm = (InputMethodManager) InputAKActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		okButton.requestFocus();
	}

	@Override
	public void onFocusChange(View view, boolean isFocused) {
		int focusId = view.getId();
		// Losing focus, or focus landing on a view other than a key field, resets focusedFieldId
		// to 0.
		if (isFocused
				&& (focusId == R.id.btn_enter_ak_grid01
						|| focusId == R.id.btn_enter_ak_grid02
						|| focusId == R.id.btn_enter_ak_grid03
						|| focusId == R.id.btn_enter_ak_grid04 || focusId == R.id.btn_enter_ak_grid05)) {
			focusedFieldId = focusId;
		} else {
			focusedFieldId = 0;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuItemId = item.getItemId();
		// Mirrors the tracking and task-root handling of onBackPressed, but always finishes
		// instead of calling super.
		if (menuItemId == android.R.id.home) {
		    if (E2ETracker.isBackAllowed()) {
                E2ETracker.trackBack(getApplicationContext());
            } else {
                E2ETracker.markBackPressed();
            }
            if (AntiSpamConfig.isStatusActive() && isTaskRoot()) {
                startActivity(new Intent(this, TmmsSuiteComMainEntry.class));
                finish();
            } else {
                finish();
            }
            return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.fromPage = getIntent().getIntExtra(
				"from_page", -1);

		Log.d(TAG, "onResume: mFromPage is: " + fromPage);

    	if (fromPage == 111) {
			String ckey = AppPreferences.getInputAk();

			if (!ckey.equals("")) {
				// The saved key is split on '-', one segment per field in order; for example
				// "ABCD-EFGH-IJKL-MNOP-QRST" fills all five fields. Focus then goes to the last
				// field.
				String[] cggroup = ckey.split("-");
				int cindex = 0;
				for (String csubKey : cggroup) {
					EditText cetext = keyGridFields.get(cindex);
					cetext.setText(csubKey);
					++cindex;
				}
				EditText ce = keyGridFields
						.get(keyGridFields.size() - 1);
				ce.requestFocus();
			}
		}
		
		if (skipResumeRefresh) {
		    skipResumeRefresh = false;
		    return;
		}
		
		if (AntiSpamConfig.isStatusActive())
            trackerSource = 'b';
        else
            trackerSource = 'a';
        E2ETracker.saveStep(trackerSource);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void afterTextChanged(Editable s) {

		if (focusedFieldId == 0)
			return;

		// Reads the focused field rather than the Editable passed in, since one watcher serves all
		// five fields.
		EditText eventsource = (EditText) findViewById(this.focusedFieldId);
		Editable editable = eventsource.getText();
		if (editable == null)
			return;
		String wholeStr = editable.toString();
		if (wholeStr == null)
			return;

		// Keeps only ASCII letters and digits, so a pasted "ABCD-EFGH-IJKL-MNOP-QRST" becomes 20
		// characters.
		wholeStr = wholeStr.replaceAll("[^0-9a-zA-Z]", "");
		int inputLength = wholeStr.length();
		if (inputLength == 20) { // Should be a paste from clipboard
			if (this.focusedFieldId != 0) {
				// If PASTED, hide the keyboard and move focus to OK button
				final View view = findViewById(this.focusedFieldId);
				// Moving focus to OK makes onFocusChange clear focusedFieldId. The setText calls
				// below then return early from this watcher instead of re-running the paste
				// handling.
				hideKeyboardAndAdvance(view);
			}
			// Cuts the key into four-character pieces: i=0 takes 0 to 4, and i=4 takes 16 to 20.
			for (int i = 0; i < 5; ++i) {
				EditText textBox = keyGridFields.get(i);
				textBox.setText(wholeStr.subSequence(i * 4, ((i + 1) * 4)));
			}
		} else if (inputLength == 4) {
			if (this.focusedFieldId != 0) {
				View currentView = findViewById(this.focusedFieldId);
				focusNextGrid(currentView);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

    /**
     * Accepts only 24 characters made of five groups of four letters, digits or underscores joined
     * by hyphens, such as "ABCD-EFGH-IJKL-MNOP-QRST". Null or any other length gives false.
     */
    boolean isValidKey(String strKey) {
        if (strKey != null && strKey.length() == 24) {
            return strKey
                    .matches("\\b\\w{4}-\\w{4}-\\w{4}-\\w{4}-\\w{4}\\b");
        }
        return false;
    }

}
