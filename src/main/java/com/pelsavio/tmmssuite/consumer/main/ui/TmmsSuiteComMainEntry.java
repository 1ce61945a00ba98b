package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.backupandrestore.cloud.MbrCloudStatusClient;
import com.pelsavio.tmmssuite.consumer.backupandrestore.util.StateCheckMbr;
import com.pelsavio.tmmssuite.consumer.license.billing.BillingAgent;
import com.pelsavio.tmmssuite.consumer.menu.MenuHelper;
import com.pelsavio.tmmssuite.consumer.mup.AuthkeyExpireBlockPage;
import com.pelsavio.tmmssuite.consumer.mup.CommonErrorBlockActivity;
import com.pelsavio.tmmssuite.consumer.mup.ExpiredBlockActivity;
import com.pelsavio.tmmssuite.consumer.mup.MupStateManager;
import com.pelsavio.tmmssuite.consumer.mup.PromptActivateMUActivity;
import com.pelsavio.tmmssuite.consumer.mup.PromptInstallMUActivity;
import com.pelsavio.tmmssuite.consumer.tutorial.FirstTimeTipsActivity;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.UpgradeNotifier;

/**
 * The main screen: the protection status banner, the feature cards, the scan button and the
 * license footer, each a fragment, plus the options menu. Listeners in this package receive it as
 * their host.
 */
public class TmmsSuiteComMainEntry extends TrackedActivity {
    public static final String TAG = LogTag.tagFor(TmmsSuiteComMainEntry.class);
    /** Same tag under the name the receivers use. */
    public static final String logTag = TAG;

    /** Neither threat nor privacy scanning is allowed (menu entry 8). */
    public static final int DIALOG_FEATURE_EXPIRED = 1008;
    /** The server refused this version (GetLicense errors 95000518, 95000519). */
    public static final int DIALOG_UPGRADE_NEEDED = 1009;
    /** No network while entering a key. */
    public static final int DIALOG_NETWORK_ERROR = 1010;
    /** The app crashed last time: send the crash log? */
    public static final int DIALOG_SEND_CRASH_LOG = 1011;
    /** Rate recommendation, offered from the RATE_RECOMMEND_LAUNCHES-th launch on. */
    public static final int DIALOG_RATE_RECOMMEND = 1018;
    /** Feedback prompt, opened from the rate recommendation. */
    public static final int DIALOG_FEEDBACK = 1019;

    /** Launch count from which the rate recommendation is offered. */
    static final int RATE_RECOMMEND_LAUNCHES = 5;

    static final String FRAGMENT_STATUS_BANNER = "status_banner";
    static final String FRAGMENT_FEATURE_CARD = "feature_card";
    static final String FRAGMENT_SCAN_BUTTON = "scan_button";
    static final String FRAGMENT_FOOTER = "footer";

    private static TmmsSuiteComMainEntry instance = null;

    /**
     * The main screen currently created, or null. Runnables posted by other screens reach it here.
     */
    public static TmmsSuiteComMainEntry getInstance() {
        return instance;
    }

    /**
     * Licensed means a full license that needs no license check.
     */
    class LicenseState {
        boolean isLicensed() {
            return LicenseUtils.isFullLicense(networkJobManager)
                    && !LicenseUtils.needsLicenseCheck(getApplicationContext());
        }
    }

    /**
     * Redraws the main page.
     */
    class MainPageController {
        void refresh() {
            refreshMainView();
        }
    }

    /**
     * Tabs that the app manager and the optimizer open with when started from this screen.
     */
    static class FeatureSources {
        int appManagerSource = 0;
        int optimizerSource = 0;
    }

    NetworkJobManager networkJobManager = null;
    /** The account login state: the same NetworkJobManager. */
    NetworkJobManager accountStatus = null;
    /** The login that anti-theft needs: the same NetworkJobManager. */
    NetworkJobManager antiTheftAccount = null;

    final LicenseState licenseState = new LicenseState();
    final MainPageController mainPageController = new MainPageController();
    final FeatureSources featureSources = new FeatureSources();

    /** MUP error code handled by handleAuthKeyError. */
    String mupErrorCode = null;

    /** Where the extend-protection flow was last opened from: the footer, or an action row. */
    boolean fromMainUi = false;
    boolean licenseExtendFromActionRequired = false;
    boolean trackLicenseActionG = false;
    boolean trackLicenseActionH = false;

    final Handler backupHandler = new BackupStatusHandler(this);
    private ProgressDialog backupProgress = null;

    private final BroadcastReceiver licenseReceiver = new LicenseResultReceiver(this);
    private MenuHelper menuHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        instance = this;

        AppPreferences.init(getApplicationContext());
        networkJobManager = NetworkJobManager.getInstance(getApplicationContext());
        accountStatus = networkJobManager;
        antiTheftAccount = networkJobManager;
        menuHelper = new MenuHelper(this);

        setContentView(R.layout.dashboard_main);
        getSupportActionBar().setTitle(R.string.app_name);

        // Retained fragments come back by themselves after a configuration change.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_status_banner, new DashboardStatusBannerFragment(), FRAGMENT_STATUS_BANNER)
                    .add(R.id.fl_feature_card, new DashboardFeatureCardFragment(), FRAGMENT_FEATURE_CARD)
                    .add(R.id.fl_scan_button, new DashboardScanButtonFragment(), FRAGMENT_SCAN_BUTTON)
                    .add(R.id.fl_footer, new DashboardFooterFragment(), FRAGMENT_FOOTER)
                    .commit();
        }

        registerLicenseReceiver();

        if (savedInstanceState == null) {
            showStartupPrompts();
        }
    }

    /**
     * First run opens the tips page; later launches may ask to send the last crash log or to rate
     * the app, at most one of them.
     */
    private void showStartupPrompts() {
        int launches = AppPreferences.getLaunchTime() + 1;
        AppPreferences.setLaunchTime(launches);

        if (AppPreferences.isFirstUse()) {
            startActivity(new Intent(this, FirstTimeTipsActivity.class));
        } else if (AppPreferences.isTmmsCrashed()) {
            AppPreferences.setTmmsCrashed(false);
            showDialog(DIALOG_SEND_CRASH_LOG);
        } else if (launches >= RATE_RECOMMEND_LAUNCHES && !AppPreferences.isNeverShowRateRecommend()) {
            showDialog(DIALOG_RATE_RECOMMEND);
        }
    }

    private void registerLicenseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.succ");
        filter.addAction("com.pelsavio.tmmssuite.GetLicenseRequest.erro");
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction("com.tmmssuite.consumer.enterak.net.error");
        filter.addAction("com.pelsavio.tmmssuite.SetLicenseRequest.succ");
        filter.addAction("cancel_uninstall");
        filter.addAction("com.pelsavio.tmmssuite.FeatureSetControl.succ");
        filter.addAction("com.pelsavio.tmmssuite.GetAuthKeyRequest.succ");
        filter.addCategory(getPackageName());

        // Job results may come through the local broadcast manager or as ordinary broadcasts.
        NotificationHelper.registerLocalReceiver(this, licenseReceiver, filter);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(licenseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(licenseReceiver, filter);
        }
    }

    private void unregisterLicenseReceiver() {
        NotificationHelper.unregisterLocalReceiver(this, licenseReceiver);
        try {
            unregisterReceiver(licenseReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkMupState();
        refreshBackupCard();
    }

    /**
     * The backup card is not among the cards built from FeatureCardInfo.ITEMS: it is added here as
     * signed out (its text tells whether the backup app is installed); an installed backup app's
     * device info then shows it signed in with its item count (finishBackupCheck).
     */
    private void refreshBackupCard() {
        DashboardFeatureCardFragment cards = getFeatureCards();
        if (cards != null && cards.isAdded()) {
            cards.refreshMbrCard(false);
            MbrCloudStatusClient client = new MbrCloudStatusClient(getApplicationContext(), backupHandler);
            if (new StateCheckMbr(getApplicationContext()).isMbrRequestedVersion() && client.isNetworkConnected(this)) {
                client.refreshDeviceInfo();
            }
        }
    }

    /**
     * In MUP mode the dashboard is only reachable with the agent installed, activated, licensed
     * and without an auth-key error; otherwise the matching page replaces it. Those pages come
     * back here when the state is cleared.
     */
    private void checkMupState() {
        MupStateManager msm = MupStateManager.getInstance(getApplicationContext());
        if (!msm.isMupModeUnsuppressed()) {
            return;
        }
        Class page = null;
        if (msm.isMupNotInstalled()) {
            page = PromptInstallMUActivity.class;
        } else if (msm.isMupUnactivated()) {
            page = PromptActivateMUActivity.class;
        } else if (msm.shouldShowBlockPage()) {
            page = ExpiredBlockActivity.class;
        } else if (msm.hasAuthError()) {
            page = AuthkeyExpireBlockPage.class;
        }
        if (page != null) {
            startActivity(new Intent(this, page));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterLicenseReceiver();
        dismissBackupProgress();
        FirstTimeTipsActivity.closeInstance();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.main_page_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menuHelper.prepareMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuHelper.onMenuItemSelected(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchases started by showProduct report back here.
        if (!BillingAgent.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_FEATURE_EXPIRED:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.license_expired)
                    .setMessage(R.string.premium_expired)
                    .setPositiveButton(R.string.ok, new NoopDismissListener(this)).create();
            break;
        case DIALOG_UPGRADE_NEEDED:
            // Cannot be cancelled; Search closes the screen.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.upgrade_needed)
                    .setMessage(R.string.upgrade_needed_desc)
                    .setCancelable(false)
                    .setOnKeyListener(new SearchKeyFinishListener(this))
                    .setPositiveButton(R.string.ok, new LicenseDeleteListener(this)).create();
            break;
        case DIALOG_NETWORK_ERROR:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.unable_contact_tm)
                    .setMessage(R.string.unable_connect_internet)
                    .setPositiveButton(R.string.ok, new EntryDismissListener(this)).create();
            break;
        case DIALOG_SEND_CRASH_LOG:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.send_crash_log_title)
                    .setMessage(R.string.send_crash_log_msg)
                    .setPositiveButton(R.string.ok, new SendFileToCtisListener(this))
                    .setNegativeButton(R.string.cancel, new SupportToolConfirmListener(this))
                    .setOnCancelListener(new CrashLogCancelListener(this)).create();
            break;
        case DIALOG_RATE_RECOMMEND:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.recommend_rate_title)
                    .setMessage(R.string.recommend_rate_content)
                    .setPositiveButton(R.string.yes_sure, new ShowDialogListener(this))
                    .setNegativeButton(R.string.no_thanks, new LicenseRefreshListener(this)).create();
            break;
        case DIALOG_FEEDBACK:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.provide_feedback_title)
                    .setMessage(R.string.provide_feedback_content)
                    .setPositiveButton(R.string.ok, new FeedbackStartListener(this))
                    .setNegativeButton(R.string.cancel, new EntryDismissListener(this)).create();
            break;
        default:
            break;
        }
        return dialog;
    }

    private DashboardStatusBannerFragment getStatusBanner() {
        return (DashboardStatusBannerFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_STATUS_BANNER);
    }

    private DashboardFeatureCardFragment getFeatureCards() {
        return (DashboardFeatureCardFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_FEATURE_CARD);
    }

    private DashboardFooterFragment getFooter() {
        return (DashboardFooterFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_FOOTER);
    }

    /**
     * Redraws the status banner and the feature cards.
     */
    final void refreshMainView() {
        DashboardStatusBannerFragment banner = getStatusBanner();
        if (banner != null) {
            banner.refresh();
        }
        DashboardFeatureCardFragment cards = getFeatureCards();
        if (cards != null && cards.isAdded()) {
            cards.refreshViews();
        }
    }

    /**
     * Redraws what shows the license: the footer and the options menu.
     */
    final void updateLicenseView() {
        DashboardFooterFragment footer = getFooter();
        if (footer != null) {
            footer.refresh();
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * A full license has arrived: any upgrade notice is withdrawn and the screen redrawn.
     */
    final void handleFullLicense() {
        UpgradeNotifier.cancelUpgradeNotification(getApplicationContext());
        updateLicenseView();
        refreshMainView();
    }

    /**
     * Shows the block page for mupErrorCode.
     */
    final void handleAuthKeyError() {
        Intent intent = new Intent(this, CommonErrorBlockActivity.class);
        intent.putExtra("ErrorCode", mupErrorCode);
        startActivity(intent);
        finish();
    }

    /**
     * A purchased account's auth key failed: the block page asks to sign in to MUP again.
     */
    final void handlePurchaseError() {
        startActivity(new Intent(this, AuthkeyExpireBlockPage.class));
        finish();
    }

    /**
     * Starts the purchase of a product chosen before sign-in; a null product starts nothing.
     */
    public final void showProduct(String productId, String productType) {
        Log.d(TAG, "showProduct: " + productId + ", type: " + productType);
        if (productId != null && productType != null) {
            BillingAgent.launchPurchase(this, productId, productType);
        }
    }

    /**
     * Same as showProduct, under the name account creation uses.
     */
    public final void setProductInfo(String productId, String productType) {
        showProduct(productId, productType);
    }

    /**
     * Same as showProduct, for the premium support purchase.
     */
    public final void updatePremiumSupport(String productId, String productType) {
        showProduct(productId, productType);
    }

    /**
     * Shows a wait dialog while the backup client checks the backup status.
     */
    final void prepareBackup() {
        dismissBackupProgress();
        backupProgress = new ProgressDialog(this);
        backupProgress.setIndeterminate(true);
        backupProgress.setMessage(getString(R.string.wait));
        backupProgress.show();
    }

    private void dismissBackupProgress() {
        if (backupProgress != null) {
            if (backupProgress.isShowing()) {
                backupProgress.dismiss();
            }
            backupProgress = null;
        }
    }

    /**
     * Result of the backup status check: code 0 may carry the number of backed-up items, 10003
     * means no network.
     */
    final void finishBackupCheck(int what, Bundle data) {
        dismissBackupProgress();
        if (what == 0 && data != null && data.containsKey("item_nums")) {
            DashboardFeatureCardFragment cards = getFeatureCards();
            if (cards != null) {
                cards.refreshMbrBackupCount(data.getInt("item_nums"));
            }
        } else if (what == 10003 && !isFinishing()) {
            showDialog(DIALOG_NETWORK_ERROR);
        }
    }
}
