package com.pelsavio.tmmssuite.consumer.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.socialprivacyscanner.ui.PrivacyScanActivity;
import com.pelsavio.socialprivacyscanner.util.SharedPreferenceControl;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.HelpActivity;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.consumer.main.ui.RateDialogActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.consumer.uninstall.Uninstall;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.LicenseTracker;
import com.pelsavio.tmmssuite.tracker.MdotMTracker;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;
import com.pelsavio.tmmssuite.util.LocaleMapper;

/**
 * Common handling of the options menu items: preparing their visibility and titles and
 * performing the action of a selected item.
 */
public class MenuHelper {
    /**
     * Must be an Activity when the header item is handled, because the home case casts it to
     * Activity.
     */
    final Context context;

    public final String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    public final String marketUrl = "market://details?id=";

    /**
     * Initialize members.
     * 
     * @param context A Context object, usually the Activity.
     */
    public MenuHelper(Context context) {
        this.context = context;
    }

    /**
     * Adjust the menu items based on activation/subscription state.
     * 
     * @param menu A Menu object.
     */
    private void adjustMenuForActivation(Menu menu) {
        // Runs last in prepareMenu, so in the active state these choices override the title and
        // visibility set there for extend, share and rate.
        if (AntiSpamConfig.isStatusActive()) {
            MenuItem extendItem = menu.findItem(R.id.item_extend);
            if (null != extendItem) {
              extendItem.setTitle(R.string.activate);
              
              // In the active state the extend item is shown only while auto renew is off.
              if(!NetworkJobManager.getInstance(context).isAutoRenew()) {
                extendItem.setVisible(true);
              }else {
                extendItem.setVisible(false);
              }
            }

            MenuItem shareItem = menu.findItem(R.id.item_share);
            if (null != shareItem) {
                shareItem.setVisible(false);
            }

            MenuItem rateItem = menu.findItem(R.id.item_rate);
            if (null != rateItem) {
                rateItem.setVisible(false);
            }
        }
    }

    /**
     * Opens the activation screen in the active state, otherwise the extend protection screen.
     */
    private void openExtendFlow() {
        // The target is chosen at click time, so it follows the current status even if that
        // changed after the menu was prepared.
        Class<?> cls = AntiSpamConfig.isStatusActive() ? InputAKActivity.class
                : ExtendProtection.class;
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }
    
    /**
     * Shows a dialog asking if the user wants to sign out from the facebook account.
     */
    private void showSignOutDialog() {
        // The stored account name becomes the dialog message; the key must match the one the
        // account is saved under.
        String account = SharedPreferenceControl.getString("logingAcc");
        new AlertDialog.Builder(context).setTitle(R.string.menu_fbaccount).setMessage(account)
                .setPositiveButton(context.getString(R.string.sign_out), new SignOutClickListener(this))
                .setNegativeButton(context.getString(R.string.cancel), new CancelClickListener(this)).show();
    }

    /**
     * Opens the app settings page.
     */
    public void openSettings() {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * Prepares the menu before it opens. This takes care of hiding or showing menu items according
     * to the current state.
     * 
     * @param menu A Menu object.
     */
    public void prepareMenu(Menu menu) {
        // A null helper is only logged; every later use checks for null and treats it as not being
        // in MUP mode.
        MUPPreferenceHelper mupPref = MUPPreferenceHelper.getInstance(context);
        if (mupPref == null)
            Log.e("test", "mupPref == null");
        // Simple class names are compared, so any activity whose class is named
        // PrivacyScanActivity shows the account item.
        if ( context.getClass().getSimpleName().equals( PrivacyScanActivity.class.getSimpleName() ) ){
            // The menu must contain item_fbaccount, item_share, item_rate, item_uninstall and
            // item_extend; findItem returns null otherwise and these calls would throw.
            menu.findItem(R.id.item_fbaccount).setVisible(true);
        }else{
            menu.findItem(R.id.item_fbaccount).setVisible(false);
        }
            
        // Share is hidden for status 3 and 1 and shown for every other status.
        if(AntiSpamConfig.getStatus() != 3 && AntiSpamConfig.getStatus() != 1) {
            menu.findItem(R.id.item_share).setVisible(true);
        }else{
            menu.findItem(R.id.item_share).setVisible(false);            
        }
                
        if(AntiSpamConfig.isStatusDisabled() || AntiSpamConfig.isCompatMode()) {
            menu.findItem(R.id.item_rate).setVisible(true);
        }else {
            menu.findItem(R.id.item_rate).setVisible(false);
        }
        
        // Uninstall is always hidden here, although onMenuItemSelected still handles its id.
        menu.findItem(R.id.item_uninstall).setVisible(false);
        // MUP mode hides the extend item regardless of trial or auto renew state.
        if (mupPref != null && mupPref.isMupMode()) {
            menu.findItem(R.id.item_extend).setVisible(false);
        } else {
            
            if(NetworkJobManager.getInstance(context).isTrial()){
              menu.findItem(R.id.item_extend).setTitle(R.string.buy_activite);
            }else {
              menu.findItem(R.id.item_extend).setTitle(R.string.renew_activite);
            }
            
            
            // Visibility of extend: auto renew off means shown; auto renew on means shown only
            // when a license check is needed.
            if (NetworkJobManager.getInstance(context).isAutoRenew()) {
                if (!LicenseUtils.needsLicenseCheck(context)) {
                    menu.findItem(R.id.item_extend).setVisible(false);
                } else {
                    menu.findItem(R.id.item_extend).setVisible(true);
                }
            } else {
                menu.findItem(R.id.item_extend).setVisible(true);
            }
        }
        if (mupPref != null && mupPref.isMupMode()) {
        }

        // if activating the license, update the menu
        adjustMenuForActivation(menu);
    }
    
    /**
     * Forwards the call to the correct menu item handler.
     * 
     * @param itemId The id of the selected menu item.
     * @return true if the menu item was handled, false otherwise.
     */
    public boolean onMenuItemSelected(int itemId) {
        // Unknown ids leave this false so the caller can pass the item on.
        boolean handled = false;
        switch (itemId) {
        /**
         * Case for activity headers. When a header item is touched, instead of opening the home
         * screen, finish the current activity and go back to the previous activity (which can be
         * the home screen).
         */
        case android.R.id.home:
            ((Activity) context).finish();
            handled = true;
            break;
        case R.id.item_fbaccount:
            showSignOutDialog();
            handled = true;
            break;
        case R.id.item_settings:
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_BUTTON_CLICK, "Menu",
                    "Settings", 1);
            openSettings();
            handled = true;
            break;
        case R.id.item_extend:
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_BUTTON_CLICK, "Menu",
                    "BuyActivate", 1);
            LicenseTracker.triggerEvent(context, "fromMenu");

            E2ETracker.saveStep('K');

            openExtendFlow();
            handled = true;
            break;
        case R.id.item_help:
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_BUTTON_CLICK, "Menu",
                    "Help", 1);
            openHelp();
            handled = true;
            break;
        case R.id.item_uninstall:
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_BUTTON_CLICK, "Menu",
                    "Uninstall", 1);
            openUninstall();
            handled = true;
            break;
        case R.id.item_share:
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_BUTTON_CLICK, "Menu",
                    "Share", 1);
            shareApp();
            handled = true;
            break;
        case R.id.item_rate:
            AnalyticsTracker.trackEvent(context, AnalyticsTracker.TYPE_BUTTON_CLICK, "Menu",
                    "Rate", 1);
            openRateDialog();
            handled = true;
            break;
        default:
            break;
        }
        return handled;
    }

    /**
     * Same as {@link #onMenuItemSelected(int)}; the name some screens call it by.
     */
    public boolean handleMenuItem(int itemId) {
        return onMenuItemSelected(itemId);
    }

    /** Same as {@link #onMenuItemSelected(int)}. */
    public boolean onItemSelected(int itemId) { return onMenuItemSelected(itemId); }

    /** Same as {@link #prepareMenu(Menu)}. */
    public void onPrepareMenu(Menu menu) { prepareMenu(menu); }

    /**
     * Opens the app help screen.
     */
    public void openHelp() {
        Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the uninstall app screen.
     */
    public void openUninstall() {
        Intent intent = new Intent(context, Uninstall.class);
        context.startActivity(intent);
    }

    /**
     * Opens an activity for sharing our app with others.
     */
    public void shareApp() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        String headsUp = context.getString(R.string.share_subject);
        String body = context.getString(R.string.share_content);
        String url = context.getString(R.string.share_content_url);

        // The locale string is lowercased before mapping, e.g. "en_US" becomes "en_us"; the mapped
        // value fills the placeholder in the share URL, and that URL fills the placeholder in the
        // body.
        String buytURL = String.format(url,
                LocaleMapper.mapLocale(context.getResources().getConfiguration().locale.toString().toLowerCase()));

        body = String.format(body, buytURL);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, headsUp);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share)));

        MdotMTracker.trackEvent(context, "share", "1");
    }

    /**
     * Opens the rate dialog screen.
     */
    public void openRateDialog() {
        Intent intent = new Intent(context, RateDialogActivity.class);
        // From the menu the rate screen is opened without the ask me later option.
        intent.putExtra("show_ask_me_later", false);
        context.startActivity(intent);
    }

    /**
     * Opens the Google Play or a browser with the Play Store page of the app so the user can rate
     * the app.
     */
    public void rateApp() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The market URI is used only when both the Play Store app and Google services are
        // present; the package is pinned so no other app handles it.
        if (GoogleAppUtil.hasMarketApp(context) && GoogleAppUtil.hasGoogleServices(context)) {
            i.setData(Uri.parse(marketUrl + context.getApplicationContext().getPackageName()));
            i.setPackage("com.android.vending");
            context.startActivity(i);
        }else {
            try {
                i.setData(Uri.parse(playStoreUrl + context.getApplicationContext().getPackageName()));
                // Restricts the fallback to browsable handlers; if none exists the error is logged
                // and nothing opens.
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Log.e("MenuCommonOperation", " no browser could be opened for rating");
            }
        }
    }

}
