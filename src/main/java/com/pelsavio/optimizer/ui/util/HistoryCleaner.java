/*
 * Static helpers for privacy cleanup. They read and clear the clipboard, clear and list recent
 * search suggestions from three known provider authorities, and read or clear browser history
 * through reflection. They also check whether a market app can handle market links. Most helpers
 * catch failures, log them or ignore them, and return an empty or null result instead of throwing.
 */
package com.pelsavio.optimizer.ui.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser;
import android.provider.SearchRecentSuggestions;
import android.text.ClipboardManager;
import android.util.Log;

import com.pelsavio.tmmssuite.wtp.browseroper.history.HistoryObserver;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class HistoryCleaner {
	/**
	 * Returns empty text both when the clipboard is null and when it holds no text.
	 */
	public static String getClipboardText(final ClipboardManager clipboard) {
		String text = "";
		if (clipboard != null) {
			if (clipboard.hasText()) {
				text = clipboard.getText().toString();
			} else {
				text = "";
			}
		}
		return text;
	}

	/**
	 * Tries all three authorities in turn. clearSuggestions swallows each failure, so a missing
	 * provider does not stop the others from being cleared.
	 */
	public static void clearSearchHistory(final Context context) {
		if (context != null) {
			clearSuggestions(context, "com.android.vending.SuggestionsProvider");
			clearSuggestions(context,
					"com.google.android.finsky.SearchHistoryProvider");
			clearSuggestions(context,
					"com.google.android.finsky.RecentSuggestionsProvider");
		}
	}

	private static void clearSuggestions(final Context context,
			final String authority) {
		if (context != null && authority != null) {
			final SearchRecentSuggestions sugg = new SearchRecentSuggestions(context,
					authority, SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			try {
				sugg.clearHistory();
			} catch (final Exception e) {
			}
		}
	}

	public static List getSuggestionHistory(final Context context) {
		final List list = new ArrayList();
		try {
			final ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse("content://"
					+ "com.android.vending.SuggestionsProvider"
					+ "/suggestions");
			final String[] projection = {
				"display1"
			};
			// The condition references no column, so it does not filter rows. The order puts the
			// newest rows first.
			final String selection = "''=?";
			final String[] param = {
				""
			};
			final String order = "date desc";
			Cursor myCursor = resolver.query(uri, projection, selection,
					param, order);
			// The next authority is queried only when the previous query returns a null cursor. An
			// empty cursor that is not null ends the chain, and the result is an empty list.
			if (myCursor == null) {
				uri = Uri.parse("content://"
						+ "com.google.android.finsky.SearchHistoryProvider"
						+ "/suggestions");
				myCursor = resolver.query(uri, projection, selection, param,
						order);
				if (myCursor == null) {
					uri = Uri.parse("content://"
							+ "com.google.android.finsky.RecentSuggestionsProvider"
							+ "/suggestions");
					myCursor = resolver.query(uri, projection, selection,
							param, order);
				}
			}
			if (myCursor != null) {
				try {
					while (myCursor.moveToNext()) {
						// Column 0 is display1, the only column in the projection.
						list.add(myCursor.getString(0));
					}
				} finally {
					myCursor.close();
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void clearClipboard(final ClipboardManager clipboard) {
		if (clipboard != null) {
			clipboard.setText("");
		}
	}

	/**
	 * Returns null when the method cannot be found or invoked. Other runtime exceptions, such as
	 * one from a null context, are not caught and reach the caller.
	 */
	public static String[] getBrowserHistory(final Context context) {
		String[] urls;
		final Class[] mParameterTypes = new Class[] {
				ContentResolver.class
		};
		try {
			// Browser.getVisitedHistory is looked up reflectively since it may be missing
			urls = (String[]) Browser.class.getMethod(
					"getVisitedHistory", mParameterTypes)
					.invoke(null, context.getContentResolver());
		} catch (final NoSuchMethodException e) {
			e.printStackTrace();
			urls = null;
		} catch (final IllegalArgumentException e) {
			e.printStackTrace();
			urls = null;
		} catch (final IllegalAccessException e) {
			e.printStackTrace();
			urls = null;
		} catch (final InvocationTargetException e) {
			e.printStackTrace();
			urls = null;
		}
		return urls;
	}

	/**
	 * Clears the browser history while HistoryObserver is muted, so the clearing is not taken for
	 * new browsing. Browser.clearHistory is looked up reflectively since it may be missing.
	 */
	public static void suppressBrowserHistory(final Context context) {
		try {
			// The flag is set before clearing and reset in finally, so it returns to false even
			// when the reflective call fails.
			HistoryObserver.suppressed = true;
			Browser.class.getMethod("clearHistory", ContentResolver.class).invoke(null, context.getContentResolver());
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			HistoryObserver.suppressed = false;
		}
	}

	/**
	 * Asks the package manager which activities can view a market details link. Returns true as
	 * soon as one resolving package name starts with either vending or market prefix, and logs
	 * each name it checks. Returns false when nothing matches or when any step throws.
	 */
	public static boolean hasMarketApp(final Context mContext) {
		try {
			final Uri uri = Uri.parse("market://details?id=dummy");
			final Intent it = new Intent(Intent.ACTION_VIEW, uri);
			final PackageManager pManager = mContext.getPackageManager();

			final List<ResolveInfo> appInfoList = pManager
					.queryIntentActivities(it, 0);
			if (appInfoList != null && appInfoList.size() > 0) {
				for (int i = 0; i < appInfoList.size(); i++) {
					Log.d("HistoryCleanUtil",
							appInfoList.get(i).activityInfo.packageName);
					Log.d("HistoryCleanUtil", "value = "
							+ appInfoList.get(i).activityInfo.packageName
									.startsWith("com.android.vending"));
					if (appInfoList.get(i).activityInfo.packageName
							.startsWith("com.android.vending")
							|| appInfoList.get(i).activityInfo.packageName
									.startsWith("com.google.market")) {
						return true;
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
