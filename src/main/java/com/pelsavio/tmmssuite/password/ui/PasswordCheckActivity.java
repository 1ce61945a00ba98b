/*
 * Shows a password prompt and checks the typed password against two stored hashes. The prompt's
 * note text depends on the "uninstall" intent extra. On success it sets result code 100, starts a
 * super key change through NetworkJobManager and finishes. The OK button and KeyEnterListener
 * (through submitPassword) both run the same check-then-finish steps. A wrong password may start a
 * password sync, and so may creation, when Google services are missing or both push registrations
 * are still needed; in uninstall mode 2, leaving the screen also ends the active uninstall check.
 */
package com.pelsavio.tmmssuite.password.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.uninstallprotection.UninstallCheckWrapper;

public class PasswordCheckActivity extends BaseActivity {

    private static final String TAG = LogTag.tagFor(PasswordCheckActivity.class);

    private Button okButton;
    private Button cancelButton;

    private TextView notesText;
    private TextView accountText;
    private TextView forgetPasswordLink;
    private TextView errorMsgView;

    /**
     * Package-private so KeyEnterListener can use its window token to hide the keyboard.
     */
    EditText passwordEdit;
    /**
     * Set from the "uninstall" extra in onCreate. Values 1 and 2 show the uninstall note; 3 shows
     * the unlink note and relabels OK as sign out; anything else shows the plain prompt. Only mode
     * 2 reacts to the user leaving the screen.
     */
    private int uninstallMode = 0;

    private NetworkJobManager jobManager = null;
    private NetworkJobManager syncManager = null;

    /**
     * Accepts the input when SHA-256 of password plus account ID equals the stored hash, or when
     * SHA-256 of password plus the MD5 device ID equals the super key. An empty stored hash
     * accepts any input without hashing, and a null first hash rejects it. A missing super key is
     * only logged.
     */
    private boolean checkPassword(final String password) {
        boolean ret = false;
        String saved = jobManager.getHashedPassword();
        String superKey = jobManager.getSuperKey();
        if (superKey == null || superKey.length() == 0) {
            Log.e(TAG, "get null superKey after encryption");
        }

        if (!saved.equals("")) {

            // The salt is appended, not prepended: password "abc" with account ID "42" hashes the
            // text "abc42".
            String arg = password + jobManager.getAccountID();
            String pwReferToSaved = HashUtil.hash(arg, "SHA-256");
            arg = password + hashedDeviceId(getApplicationContext());
            String pwReferToSuperKey = HashUtil.hash(arg, "SHA-256");
            if (pwReferToSaved == null) {
                return ret;
            } else if (pwReferToSaved.equals(saved)) {

            } else if (pwReferToSuperKey != null && pwReferToSuperKey.equals(superKey)) {

            } else {
                ret = false;
                Log.w(TAG, "password wrong");
                return ret;
            }
        }
        ret = true;

        return ret;
    }

    private void setupViews() {
        setContentView(R.layout.password_check);

        accountText = (TextView) findViewById(R.id.signin_account);
        passwordEdit = (EditText) findViewById(R.id.password_chk_edit);
        okButton = (Button) findViewById(R.id.password_chk_ok);
        cancelButton = (Button) findViewById(R.id.password_chk_cancel);
        notesText = (TextView) findViewById(R.id.password_chk_notes);
        forgetPasswordLink = (TextView) findViewById(R.id.forget_password_link);
        errorMsgView = (TextView) findViewById(R.id.tv_error_msg);

        String cusId = null;
        if (uninstallMode == 1
                || uninstallMode == 2) {

            notesText.setText(getString(R.string.password_uninstall));
        } else if (uninstallMode == 3) {

            cusId = getString(AntiSpamConfig.isStatusActive() ?
                    R.string.password_enter_password_unlink4cessp :
                    R.string.password_enter_password_unlink);

            notesText.setText(cusId);
            okButton.setText(R.string.sign_out);
        } else {

            notesText.setText(getString(R.string.password_enter_password));
        }
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String pwdToCheck = passwordEdit.getText().toString();
                // Empty input only shows the required-field error; no hashing or sync takes place.
                if (passwordEdit.getText().toString().length() < 1) {
                    errorMsgView.setVisibility(View.VISIBLE);
                    errorMsgView.setText(R.string.text_required);
                } else {
                    // input is not empty
                    if (checkPassword(pwdToCheck)) {

                        setResult(100, getIntent());
                        syncManager.startChangeSuperKey(true);
                        finish();
                    } else {
                        errorMsgView.setVisibility(View.VISIBLE);
                        errorMsgView.setText(R.string.incorrect_password);
                        // && binds tighter than ||, so a sync starts when Google services are
                        // absent, or when both C2DM and GCM registration are still needed; one of
                        // them needed alone is not enough.
                        if (!GoogleAppUtil.hasGoogleServices(getApplicationContext())
                                || syncManager.isNeedToRegisterC2DM()
                                && syncManager.isNeedToRegisterGCM()) {
                            syncManager.startSyncPasword(true);
                        }

                    }
                }

            }
        });

        // Routes Enter and D-pad center on the password field to submitPassword.
        passwordEdit.setOnKeyListener(new KeyEnterListener(PasswordCheckActivity.this));
        AppPreferences.init(PasswordCheckActivity.this.getApplicationContext());
        String account = NetworkJobManager.getInstance(getApplicationContext()).getAccount();
        // The account row is hidden when no account is stored.
        if (account == null || account.equals("")) {
            accountText.setVisibility(View.GONE);
        } else {
            accountText.setVisibility(View.VISIBLE);
            accountText.setText(account);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller gets the default canceled
                // result.
                finish();
            }
        });

        // forgot-password link built from the locale and the account
        String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
        // The URL format takes the mapped locale first and the URL-encoded account second. The
        // resulting URL is then placed into the forgot-password HTML text, and LinkMovementMethod
        // makes its link clickable.
        String url = String.format(getResources().getString(R.string.forget_password_url), locale, Uri.encode(account));
        String link = String.format(getResources().getString(R.string.forgot_password), url);
        forgetPasswordLink.setText(Html.fromHtml(link));
        forgetPasswordLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the MD5 hash of the license device ID, or null when no device ID is available.
     */
    public String hashedDeviceId(Context context) {
        String deviceId = LicenseUtils.getDeviceId(context);
        if (deviceId != null)
            return HashUtil.hash(deviceId, "MD5");

        return null;
    }

    /**
     * Runs the same steps as the OK button listener; KeyEnterListener calls it after hiding the
     * keyboard.
     */
    public void submitPassword() {
        String pwdToCheck = passwordEdit.getText().toString();
        if (passwordEdit.getText().toString().length() < 1) {
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(R.string.text_required);
        } else {
            // input is not empty
            if (checkPassword(pwdToCheck)) {

                // Sets result 100, carrying back the launching intent, before finishing.
                setResult(100, getIntent());
                syncManager.startChangeSuperKey(true);
                finish();
            } else {
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(R.string.incorrect_password);
                if (!GoogleAppUtil.hasGoogleServices(getApplicationContext())
                        || syncManager.isNeedToRegisterC2DM()
                        && syncManager.isNeedToRegisterGCM()) {
                    syncManager.startSyncPasword(true);
                }

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobManager = NetworkJobManager.getInstance(getApplicationContext());

        // requestWindowFeature must come before setContentView, which setupViews calls; Android
        // rejects it afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        NotificationHelper.setupForActivity(this);

        Intent intent = new Intent();
        // Read before setupViews, which picks the note text and OK label from it.
        uninstallMode = getIntent().getIntExtra("uninstall", 0);

        setupViews();
        // Assigned after setupViews; the listeners only touch syncManager when tapped, after
        // onCreate has returned.
        syncManager = NetworkJobManager.getInstance(getApplicationContext());
        if (!GoogleAppUtil.hasGoogleServices(getApplicationContext())
                || syncManager.isNeedToRegisterC2DM()
                && syncManager.isNeedToRegisterGCM()) {
            // The same sync condition used after a wrong password is also checked once at
            // creation.
            syncManager.startSyncPasword(true);
        }

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Only mode 2 ends the uninstall check and closes this screen when the user leaves, for
        // example with Home.
        if (uninstallMode == 2) {
            UninstallCheckWrapper.finishActive();
            finish();
        }
    }
}
