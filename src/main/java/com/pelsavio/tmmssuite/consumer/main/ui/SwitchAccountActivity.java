package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.regex.Pattern;

/**
 * Opened when an activation code already belongs to another account (extra "linked_account"):
 * the user signs in to that account with its password, then the code ("input_ak") is applied to
 * it. A full-license account goes straight to the main page; otherwise a code without a license
 * on this device is applied directly, an "AC" code asks to confirm the transfer, and any other
 * type (over seat) offers the transfer page or extending protection.
 */
public class SwitchAccountActivity extends TrackedActivity {
    static final String logTag = LogTag.tagFor(SwitchAccountActivity.class);

    /** Confirm signing in to the linked account. */
    static final int DIALOG_CONFIRM_SWITCH = 1101;
    /** Sign-in error 1001: the server could not be reached. */
    static final int DIALOG_SERVER_UNAVAILABLE = 1102;
    /** The code is over seat: transfer the license or extend protection. */
    static final int DIALOG_OVER_SEAT = 1103;
    /** An "AC" code: confirm moving the license to this device. */
    static final int DIALOG_CONFIRM_TRANSFER = 1104;
    /** No network when submitting. */
    static final int DIALOG_NO_NETWORK = 1107;

    NetworkJobManager networkJobManager = null;
    /** The account the code belongs to. */
    String account = null;
    /** The password typed for it. */
    String password = "";
    /** The activation code to apply after signing in. */
    String authKey = null;
    /** Type of the code, e.g. "AC". */
    String licenseType = null;
    /** Whether this device already holds a license. */
    boolean isOverSeat = false;

    EditText passwordEdit = null;
    TextView errorText = null;

    private ProgressDialog waitDialog = null;
    private final BroadcastReceiver authKeyReceiver = new AuthKeyResultReceiver(this);

    /**
     * 4 to 50 characters, the same rule as the sign-in screen.
     */
    static boolean isValidPassword(String password) {
        return Pattern.compile("^.{4,50}$").matcher(password).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkJobManager = NetworkJobManager.getInstance(this);
        Intent intent = getIntent();
        account = intent.getStringExtra("linked_account");
        authKey = intent.getStringExtra("input_ak");
        licenseType = intent.getStringExtra("ActivateCodeType");
        isOverSeat = intent.getBooleanExtra("isOverSeat", false);

        setContentView(R.layout.switch_account);
        getSupportActionBar().setTitle(R.string.switch_account_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView description = (TextView) findViewById(R.id.tv_switch_account_des);
        description.setText(getString(R.string.switch_account_des, account));
        passwordEdit = (EditText) findViewById(R.id.et_switch_password);
        passwordEdit.setHint(R.string.input_password);
        errorText = (TextView) findViewById(R.id.tv_switch_error);
        Button submitButton = (Button) findViewById(R.id.btn_switch_submit);
        Button cancelButton = (Button) findViewById(R.id.btn_switch_cancel);
        TextView forgetPassword = (TextView) findViewById(R.id.tv_switch_forget_password);
        forgetPassword.setText(R.string.forget_password);

        submitButton.setOnClickListener(new PasswordSubmitListener(this));
        cancelButton.setOnClickListener(new ResetClickListener(this));
        forgetPassword.setOnClickListener(new ForgetPasswordListener(this));

        registerAuthKeyReceiver();
        E2ETracker.saveStep('x');
    }

    private void registerAuthKeyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.erro");
        filter.addCategory(getPackageName());
        NotificationHelper.registerLocalReceiver(this, authKeyReceiver, filter);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(authKeyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(authKeyReceiver, filter);
        }
    }

    private void unregisterAuthKeyReceiver() {
        try {
            NotificationHelper.unregisterLocalReceiver(this, authKeyReceiver);
            unregisterReceiver(authKeyReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * False when there is no connectivity service or no connected active network.
     */
    boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }

    final void showWaitDialog() {
        if (waitDialog != null) {
            return;
        }
        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage(getString(R.string.wait));
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(false);
        try {
            waitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void dismissWaitDialog() {
        if (waitDialog != null) {
            try {
                waitDialog.dismiss();
            } catch (Exception e) {
            }
            waitDialog = null;
        }
    }

    /**
     * Signed in to the linked account: the code is applied as its license state requires.
     */
    final void startTransferFlow() {
        if (!isOverSeat) {
            Log.d(logTag, "no license on this device, extend by the code");
            networkJobManager.startExtendLicenseByAK(false, authKey);
            E2ETracker.trackSuccess(getApplicationContext(), null);
            goToMainPage();
        } else if ("AC".equals(licenseType)) {
            showDialog(DIALOG_CONFIRM_TRANSFER);
        } else {
            showDialog(DIALOG_OVER_SEAT);
        }
    }

    /**
     * Tells the other screens that the sign-in changed, opens the main page and closes this one.
     */
    final void goToMainPage() {
        sendBroadcast(new Intent("com.tmmssuite.consumer.login.success"));
        Intent intent = new Intent(this, TmmsSuiteComMainEntry.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Drops the typed password and any error, and leaves the switch.
     */
    final void resetState() {
        password = "";
        passwordEdit.setText("");
        errorText.setVisibility(View.INVISIBLE);
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_CONFIRM_SWITCH:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.switch_account_title)
                    .setMessage(getString(R.string.confirm_switch_dialog_des, account))
                    .setPositiveButton(R.string.ok, new RetryAuthKeyListener(this))
                    .setNegativeButton(R.string.cancel, new DismissTrackListener(this))
                    .setOnKeyListener(new BackKeyExitListener(this))
                    .create();
            break;
        case DIALOG_SERVER_UNAVAILABLE:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.unable_contact_tm)
                    .setMessage(R.string.server_unavailable_msg)
                    .setCancelable(true)
                    .setOnCancelListener(new CancelDismissListener(this))
                    .setPositiveButton(R.string.ok, new CloseDialogListener(this))
                    .create();
            break;
        case DIALOG_NO_NETWORK:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.unable_contact_tm)
                    .setMessage(R.string.unable_connect_internet)
                    .setPositiveButton(R.string.ok, new CloseOnlyListener(this))
                    .create();
            break;
        case DIALOG_OVER_SEAT:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.over_seat_title)
                    .setMessage(AntiSpamConfig.isStatusActive() ? R.string.over_seat_content4cessp : R.string.over_seat_content)
                    .setPositiveButton(R.string.over_seat_left, new TransferLicenseListener(this))
                    .setNeutralButton(AntiSpamConfig.isStatusActive() ? R.string.over_seat_right_cessp : R.string.over_seat_right,
                            new ExtendProtectionListener(this))
                    .setOnKeyListener(new BackKeyTrackListener(this))
                    .create();
            break;
        case DIALOG_CONFIRM_TRANSFER:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.confirm_transfer_popup_title)
                    .setMessage(R.string.confirm_transfer_popup_content)
                    .setPositiveButton(R.string.ok, new StartTransferListener(this))
                    .setNegativeButton(R.string.cancel_button, new ClearStateListener(this))
                    .setOnKeyListener(new BackKeyListener(this))
                    .create();
            break;
        default:
            break;
        }
        return dialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            E2ETracker.markBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        dismissWaitDialog();
        unregisterAuthKeyReceiver();
        super.onDestroy();
    }
}
