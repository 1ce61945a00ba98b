package com.pelsavio.tmmssuite.wtp.browseroper;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Browser;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.CheckPoint;
import com.pelsavio.tmmssuite.core.app.monitor.BaseMonitor;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.wtp.browseroper.bookmark.BookmarkObserver;
import com.pelsavio.tmmssuite.wtp.browseroper.history.BrowserLookup;
import com.pelsavio.tmmssuite.wtp.browseroper.history.HistoryChecker;
import com.pelsavio.tmmssuite.wtp.browseroper.history.HistoryObserver;
import com.pelsavio.tmmssuite.wtp.browseroper.history.SamsungBrowserCheck;

public class BrowserMonitor extends BaseMonitor {

	static {
		// Load failures are only printed, so the class still loads without the native library.
		try {
			System.loadLibrary("tmms-jni");
		} catch (final UnsatisfiedLinkError e1) {
			e1.printStackTrace();
		} catch (final SecurityException e1) {
			e1.printStackTrace();
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
	}

	public static Object lock = new Object();

	private ContentResolver resolver = null;
	private BookmarkObserver historyObserver = null;
	private HistoryObserver bookmarkObserver = null;
	private HistoryObserver betaBookmarkObserver = null;
	private HistoryObserver chromeHistoryObserver = null;
	
	public static final ConfigKey blockedActionKey = new ConfigKey("KeyWtpHistoryBlockedAction");
	public static final ConfigKey checkActionKey = new ConfigKey("KeyWtpHistoryCheckAction");
	public static final ConfigKey destroyedActionKey = new ConfigKey("KeyWtpAccessibilityDestroyedAction");
	public static final ConfigKey bookmarkOnChangeKey = new ConfigKey("KeyWtpBookMarkOnChange", false);
	public static final ConfigKey actionTypeKey = new ConfigKey("KeyActionType", 0);

	public static Uri historyUri = null;

	// Names used by the older callers for the same keys and lock.
	public static final Object sSyncObj = lock;
	public static final ConfigKey KeyWtpHistoryBlockedAction = blockedActionKey;
	public static final ConfigKey KeyWtpBookMarkOnChange = bookmarkOnChangeKey;
	public static final ConfigKey KeyActionType = actionTypeKey;
	public static final ConfigKey KeyBookMarkScanStatus = new ConfigKey("KeyBookMarkScanStatus", false);
	/** Action type sent when bookmarks change. */
	public static final int WtpBookMarkScanAction = 3;

	public static Uri getBrowserHistoryUri() {
		return getHistoryUri();
	}

	/**
	 * Stores the action as the task that handle() runs for the key; the action sees the event
	 * map while it runs.
	 */
	public void setExtension(DataKey key, final Action action) {
		put(key, new BaseTask() {
			@Override
			public boolean execute() {
				action.setData(getData());
				boolean result = action.perform();
				action.detachData();
				return result;
			}
		});
	}

	public void setCheckPoint(String key, CheckPoint checkPoint) {
		put(key, checkPoint);
	}

    /**
     * A manufacturer match is checked first, then an installed-browser check; otherwise the
     * platform bookmarks provider is used.
     */
    public static Uri getHistoryUri() {
        final Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT);
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") ? Uri
                .parse("content://com.android.browser.history/history")
                : (SamsungBrowserCheck.isSamsungBrowserInstalled(context) ? Uri
                        .parse("content://com.sec.android.app.sbrowser.browser/history")
                        : Browser.BOOKMARKS_URI);
    }

    public BrowserMonitor () {
        Logger.info("new BrowserMonitor");
    }

    @Override
    public boolean start () {
        boolean started = super.start();

        Logger.info("initialize");
		tasks.set(taskId, "BrowserMonitor");
		// Resets the bookmark-change flag each time the monitor starts.
		ServiceLocator.put(bookmarkOnChangeKey, false);
		return started;
	}

    @Override
    protected boolean setup () {
        // Marshmallow or later gets URLs from WTPService through HistoryChecker, so no content
        // observers are registered.
        if (WTPService.isMarshmallowOrLater()) {
			HistoryChecker.getInstance((Context) ServiceLocator.get(AppKeys.CONTEXT), getMonitor());
		} else {
			final Context context = (Context) ServiceLocator.get(AppKeys.CONTEXT);

			this.resolver = context.getContentResolver();

			// When present, this URI replaces the default history URI.
			final Uri specificHistoryUri = BrowserLookup.getKindlePagesUri(context);

			// Each observer's Handler binds to the calling thread's Looper, so setup must run on a
			// thread that has one.
			this.historyObserver = new BookmarkObserver(context, new Handler(), getMonitor());
			historyUri = BrowserMonitor.getHistoryUri();
			this.resolver
					.registerContentObserver(specificHistoryUri == null ? historyUri : specificHistoryUri, true, this.historyObserver);

			this.bookmarkObserver = new HistoryObserver(context, new Handler(), getMonitor(), false);
			this.resolver.registerContentObserver(Uri.parse("content://com.android.chrome.browser/bookmarks"), true, this.bookmarkObserver);

			this.betaBookmarkObserver = new HistoryObserver(context, new Handler(), getMonitor(), true);
			this.resolver.registerContentObserver(Uri.parse("content://com.chrome.beta.browser/bookmarks"), true, this.betaBookmarkObserver);

			this.chromeHistoryObserver = new HistoryObserver(context, new Handler(), getMonitor(), false);
			this.resolver.registerContentObserver(Uri.parse("content://com.android.chrome.browser/history"), true, this.chromeHistoryObserver);
		}
    	return true;
    }

    @Override
    protected boolean isRequired () {
        return false;
    }

    @Override
    protected void handle (final DataMap dataMap) {
    	int actionType = (Integer) dataMap.get(actionTypeKey);
    	switch(actionType) {
    	case 1: {
    		BaseTask task = (BaseTask) tasks.get(blockedActionKey);
    		task.setData(dataMap);
    		task.execute();
    		task.finish();
    		break;
    	}
    	case 2: {
    		BaseTask task = (BaseTask) tasks.get(checkActionKey);
    		task.setData(dataMap);
    		task.execute();
    		task.finish();
    		break;
    	}
    	case 20: {
    		BaseTask task = (BaseTask) tasks.get(destroyedActionKey);
    		if(task!=null) {
    			task.setData(dataMap);
    			task.execute();
    			task.finish();
    		}
    		break;
    	}
    	}
    }
}
