/*
 * Handles the shared options menu for the activities in this document. Before the menu is shown,
 * updateMenuItem sets item visibility and titles from the release type, the market source and the
 * license state. When an item is selected, dispatchMenuId maps its id to a tracked event and an
 * activity launch. The activities here create one instance with themselves as the Context, call
 * updateMenuItem from onPrepareOptionsMenu and call dispatchMenuId from onOptionsItemSelected.
 */
package com.pelsavio.tmmssuite.consumer.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmssuite.HelpActivity;
import com.pelsavio.tmmssuite.R;
import com.pelsavio.tmmssuite.consumer.antispam.GlobalConstraints;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.AppStoreWebView;
import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.consumer.uninstall.Uninstall;
import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.PurchaseTracker;
import com.pelsavio.tmmssuite.tracker.Tracker;
import com.pelsavio.tmmssuite.util.GMSInfo;
import com.pelsavio.tmmssuite.util.LangMapping;

public class MenuCommonOperation {

	/**
	 * Used for every activity launch, string lookup and license query; dispatchMenuId casts it to
	 * Activity for the home item, so it must be an Activity whenever that item can be selected.
	 */
	private final Context context;
	/**
	 * Web listing used by showRate when the Play Store app or Google Play services is absent; the
	 * app's package name is appended after id=.
	 */
	public final String WEB_URL_PREFIX = "https://play.google.com/store/apps/details?id=";
	public final String MARKET_PROTOCAL_PREFIX = "market://details?id=";

	public MenuCommonOperation(Context context) {
		this.context = context;
	}

	/**
	 * Extends protection
	 */
	private void startExtendLicense() {
		// Opens InputAKActivity when isISPVersion is true, otherwise ExtendProtection.
		Intent intent = new Intent(context, GlobalConstraints.isISPVersion() ?
				InputAKActivity.class : ExtendProtection.class);
		context.startActivity(intent);
	}

	/**
	 * Acts only when isISPVersion is true, and runs last from updateMenuItem so its choices
	 * override those made there. The upgrade item is retitled to activate and hidden as follows:
	 * expired shows it; otherwise auto-renew hides it; otherwise a full license hides it;
	 * otherwise it stays shown. Share, more apps and rate are always hidden in this mode, and each
	 * item is null-checked before use.
	 */
	private void updateMenuItemByCESSP(Menu menu) {
		if (GlobalConstraints.isISPVersion()) {
			MenuItem menuItem = menu
				.findItem(R.id.t_tball_menu_item_upgrade_activate);
			if (menuItem != null) {
				menuItem.setTitle(R.string.t_tball_view_title_activate);

				if (LicenseManager.isExpired(context)) {
					menuItem.setVisible(true);
				} else if (NetworkJobManager.getInstance(context)
					.isAutoRenew()) {
					menuItem.setVisible(false);
				} else if (LicenseManager
					.isFullLicense(NetworkJobManager.getInstance(context))) {
					menuItem.setVisible(false);
				} else {
					menuItem.setVisible(true);
				}
			}
			MenuItem shareMenuItem = menu
				.findItem(R.id.t_tball_menu_item_share);
			if (shareMenuItem != null) {
				shareMenuItem.setVisible(false);
			}
			MenuItem checkAppsMenuItem = menu
				.findItem(R.id.t_tball_menu_item_more_apps);
			if (checkAppsMenuItem != null) {
				checkAppsMenuItem.setVisible(false);
			}
			MenuItem rateMenuItem = menu
				.findItem(R.id.t_tball_menu_item_rate_us);
			if (rateMenuItem != null) {
				rateMenuItem.setVisible(false);
			}
		}
	}

	/**
	 * Returns true when the id is handled, false otherwise so the caller can fall back to the
	 * superclass. Each handled item except home first logs a "Menu" button-click event with its
	 * label, then starts its screen.
	 */
	public boolean dispatchMenuId(int id) {
		boolean result = true;
		switch (id) {
		case R.id.t_tball_menu_item_settings:
			Tracker.trackEvent(context, Tracker.ButtonClick, "Menu",
					"Settings", 1);
			showSetting();
			break;
		case R.id.t_tball_menu_item_upgrade_activate:
			Tracker.trackEvent(context, Tracker.ButtonClick, "Menu",
					"BuyActivate", 1);
			// The upgrade path also records a purchase trigger with source "fromMenu" before the
			// license screen opens.
			PurchaseTracker.trackTriggerEvent(context, "fromMenu");
			startExtendLicense();
			break;
		case R.id.t_tball_menu_item_help:
			Tracker.trackEvent(context, Tracker.ButtonClick, "Menu", "Help", 1);
			showHelp();
			break;
		case R.id.t_tball_menu_item_uninstall:
			Tracker.trackEvent(context, Tracker.ButtonClick, "Menu",
					"Uninstall", 1);
			showUninstall();
			break;
		case R.id.t_tball_menu_item_share:
			Tracker.trackEvent(context, Tracker.ButtonClick, "Menu", "Share", 1);
			showShareActivity();
			break;
		case R.id.t_tball_menu_item_more_apps:
			Tracker.trackEvent(context, Tracker.ButtonClick, "Menu", "Apps", 1);
			showAppStore();
			break;
		case R.id.t_tball_menu_item_rate_us:
			Tracker.trackEvent(context, Tracker.ButtonClick, "Menu", "Rate", 1);
			showRate();
			break;
		// The up/home item finishes the hosting activity instead of launching anything, which is
		// why context must be an Activity.
		case android.R.id.home:
			((Activity) context).finish();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public void showAppStore() {
		Intent intent = new Intent();
		intent.setClass(context, AppStoreWebView.class);
		context.startActivity(intent);
	}

	public void showHelp() {

		Intent intent = new Intent(context, HelpActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Opens this app's own store listing, using the market scheme in the Play Store app when
	 * available, otherwise the web URL in a browser.
	 */
	public void showRate() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		if (GMSInfo.isGooglePlayExists(context)
			 && GMSInfo.isGMSSupport(context)) {

			intent.setData(Uri.parse(MARKET_PROTOCAL_PREFIX
					+ context.getApplicationContext().getPackageName()));
			// Restricting the intent to the Play Store package keeps other market-scheme handlers
			// from taking the link.
			intent.setPackage("com.android.vending");
			context.startActivity(intent);
		} else {

			// Only the browser fallback is guarded; if no activity can open the link, the error is
			// logged and nothing else happens.
			try {
				intent.setData(Uri.parse(WEB_URL_PREFIX
						+ context.getApplicationContext().getPackageName()));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				context.startActivity(intent);
			} catch (final ActivityNotFoundException e1) {
				Log.e("MenuCommonOperation", " no browser could be opened for rating");
			}
		}
	}

	public void showSetting() {
		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Sends plain text through a chooser. The body is share_description formatted with
	 * share_with_Language, which is itself formatted with LangMapping.getMapLang of the lowercased
	 * locale string, for example "en_us".
	 */
	public void showShareActivity() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
		intent.putExtra(
				Intent.EXTRA_TEXT,
				String.format(
						context.getString(R.string.share_description),
						String.format(
								context.getString(R.string.share_with_Language),
								LangMapping.getMapLang(context.getResources().getConfiguration().locale.toString().toLowerCase()))));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.t_consumer_share)));
	}

	public void showUninstall() {
		Intent intent = new Intent(context, Uninstall.class);
		context.startActivity(intent);
	}

	/**
	 * Sets the base state of the menu, then calls updateMenuItemByCESSP last so its overrides win.
	 * The visibility of every item changed here is set on each call, so calling it again before
	 * each display is fine.
	 */
	public void updateMenuItem(Menu menu) {

		// Release types 3 and 1 hide share; any other value shows it.
		if (GlobalConstraints.getConsumerReleaseType() == 3 ||
			 GlobalConstraints.getConsumerReleaseType() == 1) {
			menu.findItem(R.id.t_tball_menu_item_share).setVisible(false);
		} else {
			menu.findItem(R.id.t_tball_menu_item_share).setVisible(true);
		}

		// Rate is shown only for builds from the global or jp market.
		if(GlobalConstraints.isfromGlobalmarket() || GlobalConstraints.isIsfromjpandroidmarket()) {
			menu.findItem(R.id.t_tball_menu_item_rate_us).setVisible(true);
		} else {
			menu.findItem(R.id.t_tball_menu_item_rate_us).setVisible(false);
		}

		// Uninstall is hidden in every case.
		menu.findItem(R.id.t_tball_menu_item_uninstall).setVisible(false);

		// A trial license gets the upgrade title; any other license gets the renew title.
		if (NetworkJobManager.getInstance(context).isTrial()) {
			menu.findItem(R.id.t_tball_menu_item_upgrade_activate).setTitle(
					R.string.t_tball_view_title_upgrade);
		} else {
			menu.findItem(R.id.t_tball_menu_item_upgrade_activate).
				setTitle(R.string.t_tball_view_title_renew);
		}

		// With auto-renew, the item stays hidden until the license expires; without auto-renew it
		// is always shown. Example: auto-renew and not expired hides it.
		if (NetworkJobManager.getInstance(context).isAutoRenew()) {

			if (!LicenseManager.isExpired(context)) {
				menu.findItem(R.id.t_tball_menu_item_upgrade_activate)
						.setVisible(false);
			} else {
				menu.findItem(R.id.t_tball_menu_item_upgrade_activate)
						.setVisible(true);
			}
		} else {
			menu.findItem(R.id.t_tball_menu_item_upgrade_activate)
					.setVisible(true);
		}

		updateMenuItemByCESSP(menu);
	}

}
