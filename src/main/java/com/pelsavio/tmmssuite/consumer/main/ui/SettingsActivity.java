/*
 * Builds and maintains a preference-based settings screen covering account, license, app-icon,
 * diagnostic-log and help entries loaded from an XML resource. Each refresh method adds, removes
 * or retitles rows in the account category. The choice depends on whether the helper reports MUP
 * mode, whether the network job manager reports a login, auto-renew or trial, and whether this is
 * the ISP build. onCreate runs initPreferences, which fetches the singletons, caches rows and
 * license status and runs every refresh, before bindPreferenceListeners; onResume repeats the
 * refreshes so changes made elsewhere show on return. Log collection is driven by broadcasts, a
 * static flag and a handler given to the log-collection callback receiver, with numbered dialogs
 * for upload progress, the returned token and errors.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamUtils;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ActivateCodeType;
import com.pelsavio.tmmssuite.service.SubscriptionType;
import com.pelsavio.tmmssuite.supporttool.common.constant.LogTaskConstants;
import com.pelsavio.tmmssuite.supporttool.config.LogCollectConfig;
import com.pelsavio.tmmssuite.supporttool.receiver.LogCollectionCallbackReceiver;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.BaseSherlockPreferenceActivity;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.PermissionHelper;
import com.pelsavio.tmmssuite.util.ProtectionNotifier;

import java.util.List;

public class SettingsActivity extends BaseSherlockPreferenceActivity {
    static final String logTag = LogTag.tagFor(SettingsActivity.class);

    /**
     * Read by refreshBuyRenewPreference: when true, the buy/renew row keeps its current title and
     * summary in the non-auto-renew case. Being public and static, it is shared by all instances
     * and can be set from other classes.
     */
    public static boolean skipBuyRenew = false;

    MUPPreferenceHelper mupPreferenceHelper;

    // preference category
    PreferenceCategory categoryAccount;

    /**
     * These four rows are cached once in initPreferences. Keeping the references lets the refresh
     * methods call addPreference again after removePreference has taken a row out of the category,
     * where a key lookup would no longer find it.
     */
    Preference signOutPreference;

    Preference licenseTransferPreference;

    Preference packageExpirePreference;

    Preference akPreference;

    /**
     * Set by refreshAkAccount from getLatestAK; an empty value means there is no code to show, and
     * the row is removed.
     */
    String latestAk;

    private NetworkJobManager networkJobManager;

    /**
     * Calling equals on this constant rather than on latestAk means a null latestAk does not
     * throw; it falls into the branch that shows the code.
     */
    final String emptyString = "";

    /**
     * Bundle key that carries the token from showTokenDialog to the 1011 case of onCreateDialog.
     */
    private final String tokenKey = "token";

    /**
     * Static, so the state outlives a single activity instance and can be flipped through
     * setCollectingLog; refreshLogCollectUi reads it to choose the start or stop title.
     */
    static boolean collectingLog = false;

    /**
     * Snapshot that must be loaded before any refresh runs, since several refreshes read its
     * bizType, where "T" and "F" select trial and full branches. It is reloaded in initPreferences
     * and in onResume.
     */
    private NetworkJobManager.LicenseInformation licenseStatus = null;

    boolean isIspVersion;

    private ProgressBar sendingBar;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts while the
     * activity exists.
     */
    private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);

    /**
     * onActivityResult acts only when this request code comes back with result code 100.
     */
    private final int activityRequestCode = 2001;

    /**
     * Handed to LogCollectionCallbackReceiver in onCreate and detached in onDestroy.
     */
    Handler callbackHandler = new SettingsMessageHandler(this);

    /**
     * Dismisses the sending-log progress dialog (id 1010) first; the empty catch absorbs the
     * exception dismissDialog throws when that dialog was never shown. It then reads the string
     * stored under key in the message's data bundle. A null message gives an empty result, and a
     * missing key gives null, because Bundle.get returns null; the debug line is skipped in both
     * cases.
     */
    final String extractMessageData(Message msg, String key) {
        String ret = "";
        try {
            dismissDialog(1010);
        } catch (Exception e) {
        }
        if (msg != null) {
            Bundle bundle = msg.getData();
            ret = (String) bundle.get(key);
            if (ret != null && !ret.equals(""))
                Log.d(logTag, "get result is: " + ret);
        }
        return ret;
    }

    /**
     * Wraps the token in a Bundle under tokenKey and asks for managed dialog 1011, whose creation
     * reads it back. Any exception from showDialog is printed and ignored.
     */
    void showTokenDialog(final String token) {
        try {
            Bundle args = new Bundle();
            args.putString(tokenKey, token);

            showDialog(1011, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only changes the flag; the row title follows it once refreshLogCollectUi runs next, for
     * example from onResume.
     */
    public static void setCollectingLog(boolean startCollecting) {
        collectingLog = startCollecting;
    }

    /**
     * Must run after addPreferencesFromResource, because every lookup here reads the inflated
     * hierarchy. It must also run before bindPreferenceListeners, which attaches listeners to the
     * cached sign-out and transfer rows. The singletons and licenseStatus are fetched ahead of the
     * refresh calls because each refresh reads them.
     */
    private void initPreferences() {
        networkJobManager = NetworkJobManager.getInstance(this);
        mupPreferenceHelper = MUPPreferenceHelper.getInstance(this);
        categoryAccount = (PreferenceCategory) findPreference("category_account");
        PreferenceCategory categoryApplication = (PreferenceCategory) findPreference("category_application");
        signOutPreference = categoryAccount.findPreference("signout_preference");
        licenseTransferPreference = categoryAccount.findPreference("license_transfer_preference");
        packageExpirePreference = categoryAccount.findPreference("license_package_preference");
        akPreference = categoryAccount.findPreference("ak_preference");

        licenseStatus = networkJobManager.getLicenseStatus();

        isIspVersion = AntiSpamUtils.isIspVersion();

        refreshAccountCategoryTitle();
        refreshAccountPreference();
        refreshBuyRenewPreference();
        refreshTransferLicense();
        refreshNextPayment();
        refreshSignOut();
        refreshPackageExpireInfo();
        refreshAkAccount();
        refreshCheckAccount();

        // The trusted-address row is only ever removed here, never re-added, so after a logout it
        // stays hidden until the activity is recreated.
        Preference setTrustedAddress = categoryApplication.findPreference("set_trusted_address_preference");
        if ((!networkJobManager.isLogin()) && (setTrustedAddress != null))
            categoryApplication.removePreference(setTrustedAddress);

        // The checkbox starts from the stored value; the change listener is attached later in
        // bindPreferenceListeners.
        CheckBoxPreference icon = (CheckBoxPreference) findPreference("icon_preference");
        icon.setChecked(AppPreferences.isShowTball());

        CheckBoxPreference prefHelpImproveTMMS = (CheckBoxPreference) findPreference("help_improve_tmms_preference");
        prefHelpImproveTMMS.setChecked(AppPreferences.isHelpImproveTmms());
        refreshLogCollectUi();
    }

    final void refreshAccountCategoryTitle() {
        Log.d(logTag, "refreshAccountCategoryTitle");
        if (mupPreferenceHelper.isMupMode()) {
            categoryAccount.setTitle(R.string.preference_category_account);
        } else {
            categoryAccount.setTitle(R.string.preference_category_account_subscription);
        }
    }
    
    /**
     * Looked up by key on each call, so once removed the row is no longer found and later calls
     * skip it through the null check.
     */
    private void refreshCheckAccount() {
        Log.d(logTag, "refreshCheckAccount");
        Preference checkAccount = categoryAccount.findPreference("myaccount_preference");
        if (null != checkAccount) {
            if (mupPreferenceHelper.isMupMode()) {
                categoryAccount.removePreference(checkAccount);
            } else {
                categoryAccount.addPreference(checkAccount);
            }
        }
    }

    /**
     * Outside MUP mode the row is kept only for bizType "F" with auto-renew on. The ISP check then
     * runs in every mode and removes the row whenever auto-renew is on. Example: non-MUP, bizType
     * "F", auto-renew on, ISP build; the row is added and then immediately removed.
     */
    private void refreshNextPayment() {
        Log.d(logTag, "refreshNextPayment");
        Preference nextPayment = categoryAccount.findPreference("next_payment_preference");
        if (null != nextPayment) {
            if (mupPreferenceHelper.isMupMode()) {
                categoryAccount.removePreference(nextPayment);
            } else {
                if (licenseStatus.bizType.equals("F") && NetworkJobManager.getInstance(this).isAutoRenew())
                    categoryAccount.addPreference(nextPayment);
                else
                    categoryAccount.removePreference(nextPayment);

            }

            if (isIspVersion && NetworkJobManager.getInstance(this).isAutoRenew()) {
                categoryAccount.removePreference(nextPayment);
            }
        }
    }

    /**
     * Decision order: MUP mode removes the row. Otherwise, auto-renew with no pending license
     * check removes it. Otherwise, unless skipBuyRenew is set, the title and summary are set from
     * trial and full status. The ISP block then runs after either non-MUP branch and can restore a
     * row the auto-renew branch removed.
     */
    private void refreshBuyRenewPreference() {
        Log.d(logTag, "refreshBuyRenewPreference");
        Preference buyNow = categoryAccount.findPreference("buy_renew_preference");

        if ((null != buyNow) && mupPreferenceHelper.isMupMode()) {
            categoryAccount.removePreference(buyNow);
        } else if (null != buyNow) {

            if (NetworkJobManager.getInstance(this).isAutoRenew() && !LicenseUtils.needsLicenseCheck(this)) {
                if (null != buyNow) {
                    categoryAccount.removePreference(buyNow);
                }
            } else if (!skipBuyRenew) {
                // A full license selects the renew wording and anything else the buy wording; the
                // choice is formatted into the non-ISP summary string.
                String renewTxt = getString(LicenseUtils.isFullLicense(networkJobManager) ? R.string.renew_now_l
                        : R.string.buy_now_l);

                buyNow.setSummary(AntiSpamUtils.isIspVersion() ? getString(R.string.preference_extend_protection_discription4cessp)
                        : String.format(getString(R.string.preference_extend_protection_discription), renewTxt));

                if (NetworkJobManager.getInstance(this).isTrial()) {
                    // Trial title: the ISP build shows plain activate, others show
                    // buy-or-activate; non-trial licenses get the renew title.
                    buyNow.setTitle(isIspVersion ? R.string.activate : R.string.buy_activite);
                } else {
                    buyNow.setTitle(R.string.renew_activite);
                }
            }

            // ISP version
            if (isIspVersion) {
                Log.d(logTag, "ISPVersion: " + "login?" + networkJobManager.isLogin() + " autoRenew?"
                        + networkJobManager.isAutoRenew());
                // Re-added first so a row removed in the auto-renew branch is back before the ISP
                // decision. It is then removed only when logged in with auto-renew; otherwise the
                // activate title and summary replace whatever was set above.
                categoryAccount.addPreference(buyNow);
                if (networkJobManager.isLogin() && networkJobManager.isAutoRenew()) {

                    if (null != buyNow) {
                        categoryAccount.removePreference(buyNow);
                    }
                } else {
                    buyNow.setTitle(getString(R.string.activate));
                    buyNow.setSummary(getString(R.string.use_activate_code));
                }
            }
        }

    }

    /**
     * When logged in, both modes show the account name as the summary and differ only in title
     * (manage account in MUP mode). The logged-out texts are the same in both modes. Assumes the
     * account row is present in the category.
     */
    final void refreshAccountPreference() {
        Log.d(logTag, "refreshAccountPreference");
        Preference signAccount = categoryAccount.findPreference("account_preference");

        if (mupPreferenceHelper.isMupMode()) {
            if (networkJobManager.isLogin()) {
                signAccount.setTitle(R.string.preference_manage_account);
                signAccount.setSummary(networkJobManager.getAccount());
                Log.d(logTag, "has login, refresh signPreference");
            } else {
                signAccount.setTitle(R.string.setup_account);
                signAccount.setSummary(R.string.setup_account_desc);
                Log.d(logTag, "no login or has signed out, refresh signPreference");
            }
        } else {
            if (networkJobManager.isLogin()) {
                signAccount.setTitle(R.string.preference_account_title);
                signAccount.setSummary(networkJobManager.getAccount());

                Log.d(logTag, "has login, refresh signPreference");
            } else {
                signAccount.setTitle(R.string.setup_account);
                signAccount.setSummary(R.string.setup_account_desc);

                Log.d(logTag, "no login or has signed out, refresh signPreference");
            }
        }
    }

    /**
     * In MUP mode the row is removed without reading the code. Otherwise an empty code removes it,
     * and a present code becomes the summary. The title is the AK title on the ISP build; off ISP
     * it depends on the activate-code type, GK or AK, and any other type leaves the title
     * unchanged.
     */
    private void refreshAkAccount() {
        Log.d(logTag, "refreshAKAccount");
        if (mupPreferenceHelper.isMupMode()) {
            categoryAccount.removePreference(akPreference);
        } else {
            latestAk = networkJobManager.getLatestAK();

            Log.d(logTag, "AK retrieved");
            if (null != akPreference) {
                if (emptyString.equals(latestAk)) {
                    Log.d(logTag, "no AK, remove akPreference");
                    categoryAccount.removePreference(akPreference);
                } else {
                    Log.d(logTag, "has AK, add akPreference");
                    akPreference.setSummary(latestAk);

                    if (isIspVersion) {
                        akPreference.setTitle(getString(R.string.preference_ak_title));
                    } else {
                        if (networkJobManager.getActivateCodeType() == ActivateCodeType.GK) {
                            Log.d(logTag, "is GK, show Serial Number");
                            akPreference.setTitle(getString(R.string.preference_ak_titanium_title));
                        } else if (networkJobManager.getActivateCodeType() == ActivateCodeType.AK) {
                            Log.d(logTag, "is AK, show Activiate Code");
                            akPreference.setTitle(getString(R.string.preference_ak_title));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the stored preference rather than taking a parameter, so the new value must be saved
     * before calling. It then shows or cancels the protection notification to match.
     */
    final void applyIconState() {
        if (AppPreferences.isShowTball())
            ProtectionNotifier.showProtectionNotification(getApplicationContext(), 0);
        else
            ProtectionNotifier.cancelProtectionNotification(getApplicationContext());
    }

    /**
     * Listens for three success broadcasts (account creation, login, sync info), each filtered
     * with this package's name as a category.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tmmssuite.consumer.createaccount.success");
        filter.addAction("com.tmmssuite.consumer.login.success");
        filter.addAction("com.tremdmicro.consumer.SYNC_INFO_SUCCESS");
        filter.addCategory(getPackageName());
        registerReceiver(loginReceiver, filter);
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; the empty catch makes
     * repeated or early calls harmless.
     */
    private void unregisterLoginReceiver() {
        try {
            unregisterReceiver(loginReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Runs from bindPreferenceListeners and again on every onResume, each time replacing the click
     * listener with a new one bound to this activity.
     */
    private void bindAccountClick() {
        Preference prefAccount = findPreference("account_preference");
        if (null == prefAccount)
            System.out.println("prefAccount == null");

        if (prefAccount != null) {
            prefAccount.setOnPreferenceClickListener(new AccountPreferenceClickListener(this));
        }
    }

    /**
     * Keys are looked up on the whole screen after initPreferences has run. Rows already removed
     * by a refresh are null here and get no listener, except sign-out and transfer, which use the
     * cached references. The icon, help-improve, about, uninstall, help, send-log and history rows
     * are assumed present.
     */
    private void bindPreferenceListeners() {
        bindAccountClick();

        CheckBoxPreference icon = (CheckBoxPreference) findPreference("icon_preference");
        icon.setOnPreferenceChangeListener(new AppIconPreferenceChangeListener(this));

        CheckBoxPreference prefHelpImproveTMMS = (CheckBoxPreference) findPreference("help_improve_tmms_preference");
        prefHelpImproveTMMS.setOnPreferenceChangeListener(new FeatureTogglePreferenceChangeListener(this));

        Preference prefNextPayment = findPreference("next_payment_preference");
        if (null != prefNextPayment) {
            prefNextPayment.setOnPreferenceClickListener(new NextPaymentClickListener(this));
        }

        if (signOutPreference != null) {
            signOutPreference.setOnPreferenceClickListener(new PasswordCheckPreferenceClickListener(this));
        }

        if (licenseTransferPreference != null) {
            licenseTransferPreference.setOnPreferenceClickListener(new TransferLicensePreferenceClickListener(this));
        }

        findPreference("about_preference").setOnPreferenceClickListener(new AboutPreferenceClickListener(this));

        // The my-account URL is built once, by mapping the current locale and formatting it into
        // the URL resource, and handed to the listener.
        String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
        final String visitServiceUrl = String.format(getResources().getString(R.string.url_myaccount), locale);
        Preference prefViewMyAccount = findPreference("myaccount_preference");
        if (prefViewMyAccount != null)
            prefViewMyAccount.setOnPreferenceClickListener(new VisitPortalPreferenceClickListener(this, visitServiceUrl));

        Preference prefBuyActivate = findPreference("buy_renew_preference");
        if (null != prefBuyActivate) {
            prefBuyActivate.setOnPreferenceClickListener(new BuyActivatePreferenceListener(this));
        }

        findPreference("uninstall_preference").setOnPreferenceClickListener(new UninstallPreferenceListener(this));

        Preference prefTrustedAddress = findPreference("set_trusted_address_preference");
        if (null != prefTrustedAddress) {
            prefTrustedAddress.setOnPreferenceClickListener(new AlternateEmailPreferenceListener(this));
        }

        findPreference("help_center_preference").setOnPreferenceClickListener(new HelpPreferenceListener(this));

        Preference prefDebugLog = findPreference("send_log_preference");
        prefDebugLog.setOnPreferenceClickListener(new DebugLogPreferenceListener(this));

        Preference prefHistoryLog = findPreference("diagnostic_log_history_preference");
        prefHistoryLog.setOnPreferenceClickListener(new LogHistoryPreferenceListener(this));
    }

    /**
     * While collecting, the title becomes stop-and-upload and the summary is left as it was.
     * Otherwise the storage tip is highlighted only when write-storage permission was requested
     * before and is still not granted. A never-requested permission shows the normal description.
     */
    final void refreshLogCollectUi() {
        Log.d(logTag, "refreshUI4CollectLog");
        MultiLineTitlePreference prefDebugLog = (MultiLineTitlePreference) findPreference("send_log_preference");
        if (collectingLog) {
            prefDebugLog.setTitle(R.string.stop_and_upload_log);
        } else {
            prefDebugLog.setTitle(R.string.start_collect_log);

            if (AppPreferences.isPermissionRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                prefDebugLog.setHighlight(true);
                prefDebugLog.setSummary(R.string.allow_storage_permission_tip);
            } else {
                prefDebugLog.setHighlight(false);
                prefDebugLog.setSummary(R.string.preference_send_log_discription);
            }
        }
    }

    /**
     * MUP mode always hides sign-out; otherwise it is shown only when logged in. It ends by
     * refreshing the account and expiry rows, which therefore run again whenever this is called.
     */
    private void refreshSignOut() {
        Log.d(logTag, "refreshUI4SignOut");
        if (mupPreferenceHelper.isMupMode()) {
            Log.d(logTag, "isMupMode, no mupPrefHelper");
            categoryAccount.removePreference(signOutPreference);
        } else {
            if (!networkJobManager.isLogin()) {
                if (signOutPreference != null) {
                    Log.d(logTag, "is not sign in, no mupPrefHelper");
                    categoryAccount.removePreference(signOutPreference);
                }
            } else {
                Log.d(logTag, "has sign in, add mupPrefHelper");
                categoryAccount.addPreference(signOutPreference);
            }
        }
        refreshAccountPreference();
        refreshPackageExpireInfo();
    }

    /**
     * Re-adding the cached row first means each call starts from a visible row; only MUP mode with
     * auto-renew hides it. Outside MUP, a non-ISP build with no real or fake login keeps the title
     * set here and leaves the summary as it was.
     */
    private void refreshPackageExpireInfo() {
        Log.d(logTag, "refreshPkgExpireInfo");
        categoryAccount.addPreference(packageExpirePreference);
        if (mupPreferenceHelper.isMupMode()) {
            if (networkJobManager.isAutoRenew()) {
                categoryAccount.removePreference(packageExpirePreference);
            } else {
                packageExpirePreference.setTitle(R.string.preference_expire_title);
                java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
                // The expiry date is formatted with the user's locale date format.
                String expireDateStr = dateFormat.format(LicenseUtils.getExpireDate(this, networkJobManager));

                packageExpirePreference.setSummary(expireDateStr);
            }

        } else {
            packageExpirePreference.setTitle(getPackageName());

            // Auto-renew shows the monthly or yearly text; any other subscription type leaves the
            // summary unchanged. Without auto-renew, bizType "T" picks the trial texts and
            // anything else the paid texts, with needsLicenseCheck choosing expired over expires.
            // Example: bizType "T" with no check pending gives the trial-expires text, a space,
            // then the date.
            if (!isIspVersion && (networkJobManager.isLogin() || networkJobManager.isLoginWithFakeAccount())) {

                if (NetworkJobManager.getInstance(this).isAutoRenew()) {
                    if (NetworkJobManager.getInstance(this).getSubscription() == SubscriptionType.MONTH) {
                        Log.d(logTag, "is monthly subscription");
                        packageExpirePreference.setSummary(getString(R.string.preference_monthly_subscription));
                    }
                    if (NetworkJobManager.getInstance(this).getSubscription() == SubscriptionType.YEAR) {
                        Log.d(logTag, "is yearly subscription");
                        packageExpirePreference.setSummary(getString(R.string.preference_yearly_subscription));
                    }
                } else {
                    String statusStr = "";

                    if (licenseStatus.bizType.equals("T") == true) {
                        if (LicenseUtils.needsLicenseCheck(this)) {
                            Log.d(logTag, "is trail Expired");
                            statusStr = getString(R.string.preference_trail_expired);
                        } else {
                            Log.d(logTag, "is trail Expires");
                            statusStr = getString(R.string.preference_trail_expires);
                        }
                    } else {
                        if (LicenseUtils.needsLicenseCheck(this)) {
                            Log.d(logTag, "is paid Expired");
                            statusStr = getString(R.string.preference_paid_expired);
                        } else {
                            Log.d(logTag, "is paid Expires");
                            statusStr = getString(R.string.preference_paid_expires);
                        }
                    }
                    java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
                    String expireDate = dateFormat.format(LicenseUtils.getExpireDate(this, networkJobManager));
                    packageExpirePreference.setSummary(statusStr + " " + expireDate);
                    Log.d(logTag, "expiredate is " + expireDate);
                }
            } else if (isIspVersion) {
                // ISP version

                if (networkJobManager.isLogin() && networkJobManager.isAutoRenew()) {
                    packageExpirePreference.setSummary(getString(R.string.activated));
                } else {
                    java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
                    String expireDate;
                    String statusStr = "";
                    // Reaching this branch means not both logged in and auto-renewing, so a
                    // logged-in user here always has auto-renew off and gets the premium text
                    // unless a check is pending. A user who is neither logged in nor on trial gets
                    // an empty status, so the summary is a space followed by the date.
                    if (!networkJobManager.isLogin() && networkJobManager.isTrial()) {
                        if (LicenseUtils.needsLicenseCheck(this))
                            statusStr = getString(R.string.preference_expired);
                        else
                            statusStr = getString(R.string.preference_premium_expired);
                    } else if (networkJobManager.isLogin()) {
                        if (LicenseUtils.needsLicenseCheck(this)) {
                            statusStr = getString(R.string.preference_expired);
                        } else if (!networkJobManager.isAutoRenew()) {
                            statusStr = getString(R.string.preference_premium_expired);
                        }
                    }
                    expireDate = dateFormat.format(LicenseUtils.getExpireDate(this, networkJobManager));
                    packageExpirePreference.setSummary(statusStr + " " + expireDate);
                    Log.d(logTag, "CESSP expiredate is " + expireDate);
                }
            }
        }
    }

    /**
     * Shown only outside MUP mode, when logged in, when the license is a trial or needs a check,
     * and when the manager reports it transferable. Every other case removes it.
     */
    private void refreshTransferLicense() {
        Log.d(logTag, "refreshUI4TransferLicense");
        if (mupPreferenceHelper.isMupMode()) {
            if (null != licenseTransferPreference) {
                categoryAccount.removePreference(licenseTransferPreference);
            }
        } else if (networkJobManager.isLogin()
                && (licenseStatus.bizType.equals("T") || LicenseUtils.needsLicenseCheck(this))
                && networkJobManager.isTranserable()) {
            Log.d(logTag, "license update, add licenseTransferPreference");
            categoryAccount.addPreference(licenseTransferPreference);
        } else {
            Log.d(logTag, "license update, remove licenseTransferPreference");
            if (null != licenseTransferPreference) {
                categoryAccount.removePreference(licenseTransferPreference);
            }
        }
    }

    /**
     * Sets both this class's flag and LogCollectConfig, then broadcasts the start action for log
     * type "General".
     */
    final void startLogCollect() {
        collectingLog = true;
        LogCollectConfig.setCollecting(true);
        Intent startCollectIntent = new Intent("com.pelsavio.tmmssuite.supporttool.TMMS_LOG_COLLECT_TASK");
        startCollectIntent.putExtra(LogTaskConstants.EXTRA_LOG_TYPE, "General");
        sendBroadcast(startCollectIntent);
    }

    /**
     * Clears the static flag and broadcasts the stop action for the same "General" log type.
     */
    final void stopLogCollect() {
        collectingLog = false;
        Intent stopCollectIntent = new Intent("com.pelsavio.tmmssuite.supporttool.STOP_LOG_COLLECT_TASK");
        stopCollectIntent.putExtra(LogTaskConstants.EXTRA_LOG_TYPE, "General");
        sendBroadcast(stopCollectIntent);
    }

    /**
     * Broadcasts the upload action for the "General" logs; no state changes here.
     */
    final void sendFileToCtis() {
        Intent uploadLogIntent = new Intent("com.pelsavio.tmmssuite.supporttool.SEND_FILE_TO_CTIS_TASK");
        uploadLogIntent.putExtra(LogTaskConstants.EXTRA_LOG_TYPE, "General");
        sendBroadcast(uploadLogIntent);
    }

    /**
     * Uses the deprecated getRunningTasks(1) to inspect the top activity of the most recent task.
     * It returns true only when that activity belongs to this package and its class name contains
     * "SettingsActivity", a substring match. An empty task list gives false.
     */
    public boolean isSettingsOnTop() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            String appName = topActivity.getPackageName();
            String activityName = topActivity.getClassName();
            if (appName.equals(getPackageName()) && activityName.contains("SettingsActivity")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 on this activity's own request code counts as a sign-out: it
        // records the event and clears app data.
        if (100 == resultCode && requestCode == activityRequestCode) {
            AnalyticsTracker.trackEvent(getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "Signout", 1);
            AppDataCleaner.clearAppData(getApplicationContext(), true);
        }
    }

    /**
     * Order matters: the trackers and notification helper are initialised first, the preferences
     * are inflated before any lookup, and AppPreferences is initialised before initPreferences
     * reads it. Listeners are bound only after the refreshes have removed rows, and the log
     * handler and login receiver are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.init(this);

        NotificationHelper.init(this);
        // Fully transparent background and cache colour hint, so the list shows the drawable set
        // below it, including while scrolling.
        getListView().setBackgroundColor(0x00000000);
        getListView().setCacheColorHint(0x00000000);
        getListView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_common_bg));

        addPreferencesFromResource(R.xml.settings_preferences);

        getSupportActionBar().setTitle(R.string.menu_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = CoBrandingManager.getInstance(getApplicationContext()).getDrawable("ico_action_bar_tball.png");
        getSupportActionBar().setIcon(drawable);

        AppPreferences.init(this);

        initPreferences();
        bindPreferenceListeners();

        LogCollectionCallbackReceiver.setHandler(callbackHandler);

        registerLoginReceiver();
    }

    /**
     * Dialogs by id: 1010 is a non-cancelable progress dialog with an indeterminate bar, 1011
     * shows the token passed in args, 1012 asks before sending the debug log, and 1016 reports a
     * connection failure. Any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case 1010:
            View view = getLayoutInflater().inflate(R.layout.send_log_dialog, null);
            sendingBar = (ProgressBar) view.findViewById(R.id.sending_bar);
            sendingBar.setIndeterminate(true);
            dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.sending_log_title))
                    .setView(view)
                    .setOnCancelListener(new DismissDialogCancelListener(this))
                    .setPositiveButton(getString(R.string.sending_alert_button_message),
                            new DismissDialogSecondaryClickListener(this)).create();
            break;
        case 1011:
            // Defaults to an empty token when showDialog was called without args.
            String token = "";
            if (args != null) {
                token = args.getString(tokenKey);
            }
            View tokenDialogView = getLayoutInflater().inflate(R.layout.show_log_token_dialog, null);
            TextView debugToken = (TextView) tokenDialogView.findViewById(R.id.send_log_token);
            TextView debugTokenText = (TextView) tokenDialogView.findViewById(R.id.send_log_token_text);
            debugToken.setText(getString(R.string.token_alert_dialog_token_msg) + " " + token);
            debugTokenText.setText(getString(R.string.token_alert_dialog_message));

            // Build.VERSION.SDK is a string and is parsed here; below API level 11 both texts are
            // forced to white.
            if (Integer.parseInt(Build.VERSION.SDK) < 11) {
                debugToken.setTextColor(getResources().getColor(R.color.white));
                debugTokenText.setTextColor(getResources().getColor(R.color.white));
            }

            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.token_alert_dialog_title))
                    .setView(tokenDialogView)
                    .setOnCancelListener(new DismissDialogAltCancelListener(this))
                    .setPositiveButton(R.string.ok, new DismissDialogTertiaryClickListener(this)).create();
            break;
        case 1012:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.send_debug_log_alert_dialog_title))
                    .setMessage(getString(R.string.send_debug_log_alert_dialog_message))
                    .setPositiveButton(R.string.ok, new SendDiagnosticLogClickListener(this))
                    .setNegativeButton(R.string.cancel, new SupportToolClickListener(this))
                    .setOnCancelListener(new SupportToolCancelListener(this)).create();
            break;
        case 1016:
            dialog = new AlertDialog.Builder(this).setTitle(R.string.unable_contact_tm)
                    .setMessage(R.string.unable_connect_internet)
                    .setPositiveButton(R.string.ok, new DismissDialogClickListener(this)).create();
            break;
        }
        return dialog;
    }

    /**
     * Undoes the registrations made in onCreate: the login receiver and the handler reference
     * given to the log-collection receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
        LogCollectionCallbackReceiver.setHandler(null);
    }

    /**
     * Only the action-bar home/up item is handled, by finishing; every other item returns false so
     * others can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            consumed = true;
            break;
        default:
            break;
        }

        return consumed;
    }

    /**
     * Handles only request code 101. allGranted starts true only when results exist, so an empty
     * result array, as from a cancelled request, counts as denied. Each denied permission triggers
     * the rationale check and clears the flag. Granted starts collection, refreshes the row and
     * shows a toast; denied only refreshes, which can highlight the storage tip.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 101:

            boolean allGranted = grantResults.length > 0;

            for (int i = 0; i < permissions.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.shouldShowRationale(this, permissions[i]);
                    allGranted = false;
                }
            }

            Preference prefDebugLog = findPreference("send_log_preference");

            if (allGranted) {
                startLogCollect();
                refreshLogCollectUi();
                Toast.makeText(SettingsActivity.this, R.string.start_collect_debug_log_prompt, Toast.LENGTH_LONG).show();
            } else {
                refreshLogCollectUi();
            }
            break;
        }
    }

    /**
     * Re-fetches the manager and category if they are missing, then reloads licenseStatus before
     * the refreshes because they read its bizType. It re-runs the account refreshes and rebinds
     * the account click listener so changes made in other screens appear on return.
     */
    @Override
    protected void onResume() {

        super.onResume();
        refreshLogCollectUi();

        if (networkJobManager == null) {
            networkJobManager = NetworkJobManager.getInstance(this);
        }

        if (null == categoryAccount) {
            categoryAccount = (PreferenceCategory) findPreference("category_account");
        }

        licenseStatus = networkJobManager.getLicenseStatus();

        refreshAccountCategoryTitle();
        refreshAccountPreference();
        refreshAkAccount();
        refreshSignOut();
        refreshTransferLicense();
        refreshPackageExpireInfo();
        refreshBuyRenewPreference();
        refreshNextPayment();
        refreshCheckAccount();
        bindAccountClick();
    }

    /**
     * Reports this screen to analytics on every start, including returns from other activities.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.sendScreen(this.getClass().getSimpleName());
    }

    /**
     * Only defers to the base class.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
