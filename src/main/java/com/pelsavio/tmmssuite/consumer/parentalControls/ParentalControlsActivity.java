/*
 * Hosts a two-tab pager for the lock-app and website-filter pages and coordinates the lock hints
 * and a self-protection check around them. Each onResume calls checkSelfProtection, which, when
 * the launching intent asks for it and the user is logged in, starts either an overlay-based
 * checker or APPLockScreenActivity for request code 1. onActivityResult then maps result codes
 * 100, 101 and 102 to hint counting, finishing, or a reset dialog. The AppSettings lock hint count
 * and self-protection flag, the static holeX array read by HintLockSettingActivity, and the
 * resultPending field are the state these paths share.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.menu.MenuHelper;
import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.core.sys.SysLog;
import com.pelsavio.tmmssuite.settings.AppSettings;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.TrackerUtil;
import com.pelsavio.tmmssuite.util.PermissionUtil;
import com.pelsavio.tmmssuite.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * the Parental Controls activity, currently include AppLock and Web Filter
 * function
 * 
 */
public class ParentalControlsActivity extends TrackedActivity {

    /**
     * Shared with HintLockSettingActivity; showLockHint treats a value of 0 in index 0 as not yet
     * measured and waits for a layout pass instead.
     */
    public static int[] holeX = new int[2];

    private TabPageIndicator tabIndicator = null;

    private ViewPager viewPager = null;

    private MenuHelper menuHelper = null;

    Map resultMap = new HashMap<>(2);

    /**
     * Page shown first; 0 is the first title passed to the adapter, the lock-app tab.
     */
    private int currentTab = 0;

    private NetworkJobManager jobManager = null;

    /**
     * Set by onActivityResult for results 100 and 102; once true, checkSelfProtection no longer
     * starts a check.
     */
    boolean resultPending = false;

    SelfProtectionChecker selfProtectionChecker = null;

    private BroadcastReceiver screenReceiver = null;

    /**
     * True between onResume and onPause; kept package-visible so other classes in this package can
     * read it.
     */
    boolean resumed = false;

    /**
     * Setting the hint count to 6 puts it above both thresholds, the onCreate check (count <= 5)
     * and the onActivityResult check (count == 5), so this hint is not shown again. The intent
     * carries no hint type, so HintLockSettingActivity uses type 0.
     */
    final void showLockHint() {
        if (holeX[0] > 0) {
            AppSettings.setLockHintCount(6);

            Intent hintActivityIntent = new Intent(this, HintLockSettingActivity.class);
            hintActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(hintActivityIntent);
        } else {
            try {
                ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
                if (null != vto && vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new ParentalLayoutListener(
                            ParentalControlsActivity.this, vto));
                }
            } catch (Exception e) {
                SysLog.error("Failed to create ViewTreeObserver");
                e.printStackTrace();
            }
        }
    }

    /**
     * Alpha 0 makes the window fully transparent; it is applied just before finishing or on Back.
     * The keep-screen-on flag is added each time as well.
     */
    private void setWindowAlpha(float alpha) {
        SysLog.debug("ParentalControlsActivity setWindowAlpha alpha=" + alpha);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        lp.alpha = alpha;

        getWindow().setAttributes(lp);
    }

    /**
     * A new checker is created per call, and prepare must run before start so the callback and
     * package are set.
     */
    private void startSelfProtection(String pkg) {
        selfProtectionChecker = new SelfProtectionChecker();
        selfProtectionChecker.prepare(pkg, new SelfProtectionCallback(
                ParentalControlsActivity.this));
        selfProtectionChecker.start();
    }

    private void showFirstRunHint() {
        try {
            ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
            if (null != vto && vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ResetHintLayoutListener(
                        ParentalControlsActivity.this, vto));
            }
        } catch (Exception e) {
            SysLog.error("Failed to create ViewTreeObserver");
            e.printStackTrace();
        }
    }

    private void launchLockScreen(String pkg) {
        Intent intent = new Intent();
        intent.setClass(this, APPLockScreenActivity.class);
        intent.putExtra("PKG_NAME", pkg);
        startActivityForResult(intent, 1);
    }

    private void registerScreenReceiver() {
        // The null guard prevents a second registration, and unregisterScreenReceiver resets the
        // field so a later call can register again.
        if (null == screenReceiver) {
            screenReceiver = new ScreenStateReceiver(ParentalControlsActivity.this);

            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction("com.tmmssuite.consumer.createaccount.success");
            screenFilter.addAction("com.tmmssuite.consumer.login.success");
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addCategory(getPackageName());
            registerReceiver(screenReceiver, screenFilter);
        }
    }

    private void unregisterScreenReceiver() {
        if (null != screenReceiver) {
            try {
                // An unregister failure is only printed; the field is still cleared below.
                unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            screenReceiver = null;
        }
    }

    /**
     * Synchronized so two callers cannot both pass the conditions. The showing flag is set before
     * launching, so a quick later onResume does not start a second check; onActivityResult and a
     * fresh onCreate clear it.
     */
    final synchronized void checkSelfProtection() {

        if (getIntent().getBooleanExtra("pc_need_self_protection", false)
                && jobManager.isLogin()
                && !resultPending
                && !AppSettings.isSelfProtectionShowing()) {
            AppSettings.setSelfProtectionShowing(true);
            // With overlay permission the check runs through SelfProtectionChecker; without it the
            // full-screen lock activity is started for request code 1.
            if (PermissionUtil.canDrawOverlays(this)) {
                startSelfProtection("com.pelsavio.tmms.pc");
            } else {
                launchLockScreen("com.pelsavio.tmms.pc");
            }

        }
    }

    /**
     * Reuses the forget-password layout with only the reset text shown; the dialog is passed to
     * the click listener so that listener can act on this instance.
     */
    final void showResetPasswordDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this,
                R.style.Theme_Transparent_Dialog);
        View resetPasswordLayout = LayoutInflater.from(
                this).inflate(R.layout.app_lock_forget_password_hint_reset_password, null);
        b.setView(resetPasswordLayout);

        TextView descText1 = (TextView) resetPasswordLayout
                .findViewById(R.id.tv_des_reset_to_password);
        TextView descText2 = (TextView) resetPasswordLayout
                .findViewById(R.id.tv_des_set_pattern_pin);

        descText1.setText(R.string.pc_pattern_pin_reset_toast);
        descText2.setVisibility(View.GONE);

        final AlertDialog d = b.create();

        TextView resetText = (TextView) resetPasswordLayout.findViewById(R.id.tv_reset);

        resetText.setOnClickListener(new ResetPasswordClickListener(ParentalControlsActivity.this,
                d));

        d.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SysLog.debug("ParentalControlsActivity onActivityResult requestCode=" + requestCode
                + ", resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 1 ends with the showing flag cleared, whatever the result
        // code.
        if (1 == requestCode) {
            if (101 == resultCode) {
                setWindowAlpha(0f);
                finish();
            } else if (100 == resultCode) {

                resultPending = true;
                if (null == AppSettings.getSavedLockSetting()) {

                    int failedCount = AppSettings.getLockHintCount();

                    // Counts code-100 results while no lock setting is saved: counts 0 to 4 become
                    // 1 to 5, and the next such result, with count 5, shows the hint, which moves
                    // the count to 6.
                    if (failedCount < 5) {
                        AppSettings.setLockHintCount(failedCount + 1);
                    } else if (5 == failedCount) {
                        showLockHint();
                    }

                }
            } else if (102 == resultCode) {
                resultPending = true;
                showResetPasswordDialog();
            }

            AppSettings.setSelfProtectionShowing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_controls_main);

        getSupportActionBar().setTitle(R.string.parental_controls);

        DisplayUtil.configureActivity(this);

        jobManager = NetworkJobManager.getInstance(getApplicationContext());

        // Finishing before registerScreenReceiver leaves the receiver null, so the unregister in
        // onDestroy does nothing.
        if (null == jobManager) {
            finish();
            return;
        }

        registerScreenReceiver();

        menuHelper = new MenuHelper(this);

        tabIndicator = (TabPageIndicator) findViewById(R.id.parental_controls_fragment_indicator);
        viewPager = (ViewPager) findViewById(R.id.parental_controls_fragment_vPager);

        LockPagerAdapter mTabAdapter = new LockPagerAdapter(this,
                getSupportFragmentManager(), getString(R.string.lock_app),
                getString(R.string.website_filter));
        viewPager.setAdapter(mTabAdapter);

        viewPager.setCurrentItem(currentTab);

        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new PagePageChangeListener(this));

        // The first-run hint is shown only while no lock setting is saved and the hint count has
        // not passed 5.
        if (null == AppSettings.getSavedLockSetting() && AppSettings.getLockHintCount() <= 5) {
            showFirstRunHint();
        }

        // Only a fresh start clears the showing flag; on recreation the flag is kept so a check
        // already under way is not launched twice.
        if (null == savedInstanceState) {
            AppSettings.setSelfProtectionShowing(false);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        // Dialog id 110 is the remote-wipe notice, with WipeDialogOkListener on its OK button;
        // other ids return null.
        case 110: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.remote_wipe_popup_title)
                    .setMessage(R.string.remote_wipe_popup_desc)
                    .setPositiveButton(R.string.ok, new WipeDialogOkListener(this))
                    .create();
        }
            break;

        default:
            break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getSupportMenuInflater();

        // Both menus are inflated into the same menu, lock settings first; onPrepareOptionsMenu
        // relies on R.id.lock_setting being present.
        mi.inflate(R.menu.app_lock_setting, menu);

        mi.inflate(R.menu.main_page_menu, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterScreenReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The window is made transparent and the key is then passed on to the default
            // handling.
            setWindowAlpha(0f);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = null;
        int itemId = item.getItemId();

        switch (itemId) {
        case R.id.lock_setting:
            i = new Intent(this, AppLockSettingActivity.class);
            startActivity(i);
            break;

        default: {
            // Every other item goes to MenuHelper, and the method reports every item as handled.
            menuHelper.onItemSelected(itemId);
        }
            break;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        resumed = false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.lock_setting);

        // The lock-setting item is enabled, with its normal icon, only while the user is logged
        // in.
        if (jobManager.isLogin()) {
            item.setIcon(R.drawable.ico_password_switch);
            item.setEnabled(true);
        } else {
            item.setIcon(R.drawable.ico_password_switch_disabled);
            item.setEnabled(false);
        }

        menuHelper.prepareMenu(menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forces onPrepareOptionsMenu to run again, so the login-dependent item reflects the
        // current state on each return.
        invalidateOptionsMenu();

        resumed = true;

        checkSelfProtection();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // AppSettings is initialized before its tracking config is read for the session.
        AppSettings.init(this);

        TrackerUtil.startSession(AppSettings.getTrackingConfig());
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The screen is tracked on every stop under the class name plus "_AppLock".
        TrackerUtil.trackScreen(this, AppSettings.getTrackingConfig(), ParentalControlsActivity.class.getSimpleName()
                + "_AppLock");
    }
}
