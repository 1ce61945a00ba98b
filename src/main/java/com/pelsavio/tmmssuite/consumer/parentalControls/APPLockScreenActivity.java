/*
 * Shows the unlock screen for the package named in the "PKG_NAME" extra and checks the user's
 * password, pattern or PIN against the lock type and secret stored in AppPrefs. onCreate runs
 * init, which loads state and preferences, and then initViews, which builds the layout for the
 * chosen lock type. The verify methods, the dialogs and the timer all rely on the fields that
 * those two methods set. Two package names are treated as in-app callers: they get result code 100
 * on unlock or 101 on back, while any other package gets a toast and has its lock result reported
 * to AppLockManager. After five wrong PINs the lock start time is stored per package and a
 * repeating timer task is started.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.prefs.AppPrefs;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.util.PatternView;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Lock screen that asks for the password, pattern or PIN before a locked app is opened.
 */
public class APPLockScreenActivity extends Activity  {

    private RelativeLayout userPasswordLayout = null;
    private RelativeLayout patternLayout = null;
    private RelativeLayout pinLayout = null;
    EditText passwordInput = null;
    TextView passwordErrorView = null;
    PatternView patternView = null;
    TextView titleHintView = null;
    private TextView forgetPasswordView = null;
    private ImageView lockedAppIcon = null;
    EditText pinInput = null;
    AlertDialog dialog = null;
    private NetworkJobManager networkJobManager = null;
    /**
     * Keyed by package name, this holds the System.currentTimeMillis value at which PIN entry was
     * locked after too many failures; a missing key reads as 0.
     */
    SharedPreferences timestampPrefs = null; // for lock time
    /**
     * A package name present as a key means the forget-password dialog should be reopened for it
     * on the next onResume; the key is removed once the dialog is shown.
     */
    SharedPreferences forgotPasswordPrefs = null;
    String packageName = null;
    /**
     * Set once a correct pattern or PIN is accepted; onDestroy reports 2 for the package when it
     * is true and 3 otherwise.
     */
    boolean unlocked = false;
    /**
     * 0 is account password, 1 is pattern and 2 is PIN, as read from AppPrefs; it selects the
     * layout, the dialog texts and the analytics screen name.
     */
    int lockType = 0;
    /**
     * The stored secret, which verifyPattern and verifyPin compare as plain text.
     */
    private String password = null;
    /**
     * Counts consecutive wrong PINs; startLockTimer resets it to 0.
     */
    private int failCount = 0;
    long lockTime = 0L;
    Timer timer = null;
    private TimerTask timerTask = null;
    private float screenWidth = 0;
    private float screenHeight = 0;
    InputMethodManager inputMethodManager = null;

    private BroadcastReceiver screenOffReceiver = null;

    Handler handler = new LockHandler(this);

    /**
     * Returns false when no NetworkJobManager instance is set. Before comparing anything, it
     * starts a password sync when Google services are unavailable, or when both C2DM and GCM
     * registration are still needed.
     */
    final boolean checkPassword(String password) {

        boolean passwordOK = false;

        if (networkJobManager != null) {
            if (!GoogleAppUtil.hasGoogleServices(getApplicationContext())
                    || (networkJobManager.isNeedToRegisterC2DM() && networkJobManager.isNeedToRegisterGCM())) {
                networkJobManager.startSyncPasword(true);
            }

            String password_SHA256 = networkJobManager.getHashedPassword();
            String superPassword = networkJobManager.getSuperKey();
            String deviceID = LicenseUtils.getDeviceId(getApplicationContext());

            // The input is salted two ways: with the account ID to match the stored hash, and with
            // the device ID to match the super key.
            String password_SHA256_2 = HashUtil.hash(password
                    + networkJobManager.getAccountID(), "SHA-256");
            String superPassword_SHA256 = HashUtil.hash(password
                    + deviceID, "SHA-256");

            // A null or empty stored hash lets any input pass; otherwise either salted hash must
            // match exactly.
            if (password_SHA256 == null || password_SHA256.length() < 1) {
                passwordOK = true;
            } else if (password_SHA256_2 != null
                    && password_SHA256_2.equals(password_SHA256)){
                passwordOK = true;
            } else if (superPassword_SHA256 != null
                    && superPassword_SHA256.equals(superPassword)) {
                passwordOK = true;
            }

        }

        return passwordOK;

    }

    /**
     * Must run before initViews, because it sets packageName, lockType, password, lockTime and the
     * screen size that the view setup and the later checks read. The screen-off receiver
     * registered here is released in onDestroy.
     */
    private void init() {
        unlocked = false;
        failCount = 0;

        networkJobManager = NetworkJobManager.getInstance(getApplicationContext());
        registerScreenOffReceiver();

        packageName = getIntent().getStringExtra("PKG_NAME");

        lockType = AppPrefs.getAppLockType();

        // get the unlock password
        password = AppPrefs.getAppLockPassword();

        timestampPrefs = getSharedPreferences(
                "sharedPref_app_lock_password_timestamp",
                MODE_PRIVATE);

        // A value of 0 means no PIN lockout was recorded for this package, and onResume starts the
        // lockout check only when the value is nonzero.
        lockTime = timestampPrefs.getLong(packageName, 0);

        // packages for which the forget password dialog should be shown again
        forgotPasswordPrefs = getSharedPreferences("sharedPrefs_forgot_password_pkg",
                MODE_PRIVATE);

        // check device resolution
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // The width feeds adjustLayoutMargins, and the height feeds the icon's top margin in
        // initViews.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    @Override
    public void onBackPressed() {
        // The two in-app callers get result 101 and the default back handling. For any other
        // package, super.onBackPressed is not called: the activity starts either the main entry
        // screen or the Home screen, depending on AppPrefs.shouldBackToMain, and then finishes.
        if (packageName.equals("com.pelsavio.tmms.pc")
                || packageName.equals("com.pelsavio.tmms.ldp")) {
            setResult(101); // indicate that user pressed back key
            super.onBackPressed();
        } else {
            if (AppPrefs.shouldBackToMain()) {
                Intent i = new Intent(APPLockScreenActivity.this, TmmsSuiteComMainEntry.class);
                startActivity(i);
                setResult(101); // indicate that user pressed back key
                finish();
            } else {
                Intent backIntent = new Intent();
                backIntent.setAction(Intent.ACTION_MAIN);
                backIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(backIntent);
                setResult(101); // indicate that user pressed back key
                finish();
            }
        }

    }

    /**
     * Compares the drawn pattern's string form directly with the stored password. On a match it
     * marks the screen unlocked, sets result 100 for in-app callers or shows a toast and reports
     * result 2 for other packages, and then finishes. On a mismatch it disables the pattern view,
     * shows the error pattern and runs WrongPasswordTask on a new thread, off the UI thread.
     */
    final void verifyPattern(String attemptPattern) {
        if (attemptPattern.equals(password)) {
            unlocked = true;

            if (packageName.equals("com.pelsavio.tmms.pc")
                    || packageName.equals("com.pelsavio.tmms.ldp")) {
                // indicate that user unlocked the locked page correctly
                setResult(100, getIntent());
            } else {
                Toast.makeText(APPLockScreenActivity.this, R.string.app_lock_unlock_by_correct_password,
                        Toast.LENGTH_LONG).show();
            }

            if (!(packageName.equals("com.pelsavio.tmms.pc")
                    || packageName.equals("com.pelsavio.tmms.ldp"))) {
                AppLockManager.getInstance().reportLockResult(packageName, new Integer(2));
            }

            finish();
        } else {
            patternView.setEnabled(false);
            patternView.showErrorPattern(); // form the error pattern

            // handle the wrong pattern in the background
            new Thread(new WrongPasswordTask(this)).start();
        }
    }

    /**
     * Reads packageName, lockType and the screen size, so init must run first. It also obtains
     * inputMethodManager, which startLockTimer uses to hide the keyboard.
     */
    private void initViews() {
        lockedAppIcon = (ImageView) findViewById(R.id.img_locked_app_ico);
        ImageView featureIcon = (ImageView) findViewById(R.id.imageView2);
        ImageView featureTypeIcon = (ImageView) findViewById(R.id.imageView3);
        TextView featureTypeText = (TextView) findViewById(R.id.textView);

        // The two in-app callers get the product icon and a clickable title bar. For other
        // packages, the locked app's own icon is loaded from the PackageManager; if the lookup
        // throws, the icon view is left unchanged.
        if (packageName.equals("com.pelsavio.tmms.pc")
                || packageName.equals("com.pelsavio.tmms.ldp")) {

            RelativeLayout actionBarLayout = (RelativeLayout) findViewById(R.id.app_lock_action_bar_title);
            actionBarLayout.setOnClickListener(new TitleClickListener(this));

            if (packageName.equals("com.pelsavio.tmms.ldp")) {
                featureTypeText.setText(R.string.antitheft_title);
            }

            featureIcon
                    .setImageResource(R.drawable.ico_action_bar_product_icon);
            featureTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            featureTypeIcon.setVisibility(View.INVISIBLE);
            featureTypeText.setText(R.string.pc_lock_screen_title);
            featureTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            PackageManager pm = PackageUtil.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName,
                        PackageManager.GET_DISABLED_COMPONENTS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                Drawable lockedAppIcon_drawable = packageInfo.applicationInfo
                        .loadIcon(pm);
                lockedAppIcon.setImageDrawable(lockedAppIcon_drawable);
            }
        }

        adjustLayoutMargins();

        userPasswordLayout = (RelativeLayout) findViewById(R.id.layout_userPassword);
        patternLayout = (RelativeLayout) findViewById(R.id.layout_pattern);
        pinLayout = (RelativeLayout) findViewById(R.id.layout_pin);

        passwordErrorView = (TextView) findViewById(R.id.tv_password_error);
        titleHintView = (TextView) findViewById(R.id.app_lock_title_hint);
        forgetPasswordView = (TextView) findViewById(R.id.tv_froget);
        forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // set
        // underline
        forgetPasswordView.getPaint().setAntiAlias(true); // set anti alias

        forgetPasswordView.setOnClickListener(new ForgetClickListener(this));

        Button unlockButton = (Button) findViewById(R.id.bt_password_unlock);
        passwordInput = (EditText) findViewById(R.id.et_userPassword);
        unlockButton.setOnClickListener(new UnlockClickListener(this));

        passwordInput.setOnKeyListener(new PasswordKeyListener(this));

        patternView = (PatternView) findViewById(R.id.view_pattern);

        patternView.setOnCompleteListener(new PatternCompleteListener(this));

        patternView.setOnTouchListener(new PatternTouchListener(this));

        RelativeLayout.LayoutParams patternParams = (RelativeLayout.LayoutParams) lockedAppIcon
                .getLayoutParams();
        boolean onlyPortrait = getResources().getBoolean(R.bool.portrait_only);
        // Portrait-only configurations get a fixed 36 dp top margin. Otherwise the margin is 14%
        // of the screen height, e.g. a 1920 px high screen gives (int) 268.8 = 268 px.
        if (onlyPortrait) {
            int margin = DisplayUtil.dpToPx(this, 36f);
            patternParams.setMargins(0, margin, 0, 0);
        } else {
            patternParams.setMargins(0, (int) (screenHeight * 0.14), 0, 0);
        }
        lockedAppIcon.setLayoutParams(patternParams);

        pinInput = (EditText) findViewById(R.id.et_password);
        pinInput.addTextChangedListener(new PinTextWatcher(this));

        // A lock type other than 0, 1 or 2 leaves the three input layouts as the XML declares
        // them.
        switch (lockType) {
            case 0: // lock type: password
                userPasswordLayout.setVisibility(View.VISIBLE);
                patternLayout.setVisibility(View.GONE);
                pinLayout.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                titleHintView.setText(R.string.app_lock_screen_hint_password);
                forgetPasswordView.setText(R.string.app_lock_forget_password);
                break;
            case 1: // lock type: pattern
                userPasswordLayout.setVisibility(View.GONE);
                patternLayout.setVisibility(View.VISIBLE);
                pinLayout.setVisibility(View.GONE);
                titleHintView.setText(R.string.app_lock_screen_hint_pattern);
                forgetPasswordView.setText(R.string.app_lock_forget_pattern);
                unlockButton.setVisibility(View.GONE);
                break;
            case 2: // lock type: PIN
                userPasswordLayout.setVisibility(View.GONE);
                patternLayout.setVisibility(View.GONE);
                pinLayout.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.GONE);
                titleHintView.setText(R.string.app_lock_screen_hint_pin);
                forgetPasswordView.setText(R.string.app_lock_forget_pin);
                break;
        }

        inputMethodManager = (InputMethodManager) pinInput.getContext()
                .getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * verifyPin calls this on the fifth wrong PIN. It clears and disables PIN input, hides the
     * keyboard, and resets failCount so that counting restarts at 1. Timer.schedule with delay 0
     * and period 60000 runs LockTimerTask at once and then every minute on the timer's own thread,
     * until onDestroy cancels it.
     */
    final void startLockTimer() {

        pinInput.setText(""); // clear the input pin code
        pinInput.setEnabled(false); // disable the input pin code view
        pinInput.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(pinInput.getWindowToken(),
                0); // hide keyboard manually
        failCount = 0; // reset the fail count

        // show lock time
        timer = new Timer();
        timerTask = new LockTimerTask(this);

        // start timer to show the lock time
        timer.schedule(timerTask, 0, 60000);
    }

    /**
     * The attempt fails when the stored password or the attempt is empty, or when the two differ.
     * Each failure turns the text red and shows a message with the count, using the singular text
     * for the first failure and the plural text after that. Failures 1 to 4 disable input and post
     * EnableInputTask to the handler 1000 ms later. The fifth failure stores the current time for
     * the package and starts the lock timer, so counts 1, 2, 3 and 4 each pause input for one
     * second and count 5 locks it.
     */
    final void verifyPin() {
        String attemptPin = pinInput.getText().toString();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(attemptPin)
                || !password.equals(attemptPin)) {
            pinInput.setTextColor(getResources().getColor(R.color.red));
            failCount++;
            if (failCount > 1) {
                passwordErrorView.setText(String.format(
                        getString(R.string.app_lock_pin_err_plural),
                        failCount));
            } else {
                passwordErrorView.setText(String.format(
                        getString(R.string.app_lock_pin_err_singular),
                        failCount));
            }
            if (failCount < 5) {
                pinInput.setEnabled(false); // disable the input pin code view
                handler.postDelayed(new EnableInputTask(this), 1000);
            } else {
                lockTime = System.currentTimeMillis();
                // commit writes synchronously, so the lock time is saved before the timer starts,
                // and init reads it back when the activity is created again.
                timestampPrefs.edit().putLong(packageName, lockTime).commit();
                startLockTimer();
            }
        } else {
            // Success mirrors verifyPattern: result 100 for in-app callers, or a toast and result
            // 2 for other packages, then finish.
            if (packageName.equals("com.pelsavio.tmms.pc")
                    || packageName.equals("com.pelsavio.tmms.ldp")) {
                // indicate that user unlocked the locked page correctly by password/PIN
                setResult(100, getIntent());
            } else {
                Toast.makeText(APPLockScreenActivity.this, R.string.app_lock_unlock_by_correct_password,
                        Toast.LENGTH_LONG).show();
            }

            if (!(packageName.equals("com.pelsavio.tmms.pc")
                    || packageName.equals("com.pelsavio.tmms.ldp"))) {
                AppLockManager.getInstance().reportLockResult(packageName, new Integer(2));
            }

            finish();

            unlocked = true;
        }
    }

    /**
     * Sets equal left and right margins on the root layout from screenWidth. In landscape the cast
     * happens before the integer division by 2, e.g. (int)(1920 * 0.453) / 2 = 869 / 2 = 434 px;
     * in portrait the whole product is cast, e.g. (int)(1080 * 0.15 / 2.0) = 81 px.
     */
    private void adjustLayoutMargins() {
        int margin;
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootLayout
                .getLayoutParams();
        // set padding to adjust the page position
        if (isLandscape()) {
            margin = (int) (screenWidth * 0.45299999999999996) / 2;
        } else {
            margin = (int) (screenWidth * 0.15000000000000002 / 2.0);
        }
        rootLayoutParams.setMargins(margin, 0, margin, 0);
        rootLayout.setLayoutParams(rootLayoutParams);
    }

    /**
     * Uses the pattern texts for lock type 1 and the PIN texts for every other type, including 0.
     * The dialog is kept in the dialog field so that onDestroy can dismiss it, and a second call
     * replaces the field with the new dialog.
     */
    final void showForgetPasswordDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_Transparent_Dialog);

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(
                R.layout.app_lock_forget_password_dialog, null);
        EditText passwordEditText = (EditText) layout
                .findViewById(R.id.et_password_input);
        TextView titleTextView = (TextView) layout
                .findViewById(R.id.tv_title);
        TextView bodyTextView = (TextView) layout
                .findViewById(R.id.tv_body);

        if (lockType == 1) {
            titleTextView
                    .setText(R.string.app_lock_forget_password_dialog_title_pattern);
            bodyTextView
                    .setText(R.string.app_lock_forget_password_dialog_body_pattern);
        } else {
            titleTextView
                    .setText(R.string.app_lock_forget_password_dialog_title_pin);
            bodyTextView
                    .setText(R.string.app_lock_forget_password_dialog_body_PIN);
        }

        TextView cancelTextView = (TextView) layout
                .findViewById(R.id.tv_cancel);
        cancelTextView.setOnClickListener(new CancelClickListener(this));

        TextView okTextView = (TextView) layout
                .findViewById(R.id.tv_ok);
        okTextView.setOnClickListener(new ForgotPasswordOkListener(this, passwordEditText));

        // text: Forgot password?
        final TextView forgotPasswordTextView = (TextView) layout
                .findViewById(R.id.tv_forgot_password);
        forgotPasswordTextView.setOnClickListener(new ForgotClickListener(this));

        dialog = dialogBuilder.create();
        dialog.setView(layout, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * This dialog is held only locally and passed to ResetClickListener, so the dismiss in
     * onDestroy does not cover it; DismissListener receives its dismissal.
     */
    final void showResetPasswordDialog() {

        // this is a dialog to let user know
        // where is the reset password button

        AlertDialog.Builder normalResetDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_Transparent_Dialog);
        LayoutInflater normalResetInflater = LayoutInflater.from(this);
        View normalResetDialogLayout = normalResetInflater.inflate(
                R.layout.app_lock_forget_password_hint_reset_password, null);

        normalResetDialogBuilder.setView(normalResetDialogLayout);
        final AlertDialog normalResetDialog = normalResetDialogBuilder.create();

        TextView resetPasswordTextView = (TextView) normalResetDialogLayout
                .findViewById(R.id.tv_reset);

        resetPasswordTextView
                .setOnClickListener(new ResetClickListener(this, normalResetDialog));

        normalResetDialog.setOnDismissListener(new DismissListener(this));
        normalResetDialog.show();
    }

    private void registerScreenOffReceiver() {
        // The null check keeps a second call from registering another ACTION_SCREEN_OFF receiver.
        if(screenOffReceiver == null) {
            screenOffReceiver = new ScreenOffReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, intentFilter);
        }
    }

    private void unregisterScreenOffReceiver() {
        // Exceptions from unregisterReceiver, such as for a receiver that is not registered, are
        // logged and ignored. Clearing the field lets a later register call work again.
        if(screenOffReceiver != null) {
            try {
                unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenOffReceiver = null;
        }
    }

    public boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        // Orientations other than portrait or landscape, such as undefined, are treated as
        // portrait.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return false;
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws. init then has
        // to precede initViews, because the views read the fields it sets.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_manager_lock_authentication_layout);
        init();

        initViews();
    }

    @Override
    public void onDestroy() {
        // In-app callers receive their outcome through setResult, so reportLockResult is called
        // only for other packages: 2 when unlocked, 3 otherwise. The receiver, the timer and the
        // forget dialog are then released before super.onDestroy.
        if (packageName.equals("com.pelsavio.tmms.pc")
                || packageName.equals("com.pelsavio.tmms.ldp")) {
            // nothing to report
        } else {
            AppLockManager alma = AppLockManager.getInstance();
            if (unlocked) {
                alma.reportLockResult(packageName, Integer.valueOf(2));
            } else {
                alma.reportLockResult(packageName, Integer.valueOf(3));
            }
        }

        unregisterScreenOffReceiver();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A stored lockout is checked only for PIN locks, with LockTimeCheckTask running on a new
        // thread. Afterwards, a pending forget-password request for this package reopens the
        // dialog once and is then removed.
        if (lockTime != 0 && lockType == 2) {
            new Thread(new LockTimeCheckTask(this)).start();
        }

        // check if the forget password dialog was requested for this package before
        if (forgotPasswordPrefs.contains(packageName)) {
            // if yes, then show the forget password dialog again
            showForgetPasswordDialog();
            // reset the prefs
            forgotPasswordPrefs.edit().remove(packageName).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The analytics screen name is the class name plus _password, _pattern or _pincode, chosen
        // by lock type; an unknown type falls back to _password.
        String pinstr = "_password";
        if (lockType == 2) {
            pinstr = "_pincode";
        } else if (lockType == 1) {
            pinstr = "_pattern";
        }
        AnalyticsTracker.sendScreen(this.getClass().getSimpleName() + pinstr);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
