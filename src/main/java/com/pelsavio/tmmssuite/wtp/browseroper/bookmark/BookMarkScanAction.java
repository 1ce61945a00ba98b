/*
 * Checks browser bookmark URLs with UrlChecker and reports blocked ones to actions stored in
 * Global. doScan queries the bookmarked rows, skips URLs that LogcatPattern rejects, and uses
 * BookmarkCache so that new ids are cached and checked. A known id is rechecked always when
 * KeyBookmarkCacheScan is false, and only if its entry changed when it is true. doUrlCheck fires
 * the blocked action for each blocked URL and collects it, and doScan hands the collected set to
 * the scan-result action once at the end. perform itself only returns true.
 */
package com.pelsavio.tmmssuite.wtp.browseroper.bookmark;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.Browser;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.b.BlockedBookmark;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserMonitor;
import com.pelsavio.tmmssuite.wtp.logcatoper.filter.LogcatPattern;
import com.pelsavio.tmmssuite.wtp.setting.WtpSettings;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlChecker;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlCheckResult;

import java.util.HashSet;

public class BookMarkScanAction extends Action {
    /**
     * Defaults to false; when true, a cached bookmark is replaced and rechecked only if it differs
     * from the cached entry.
     */
    public static final DataKey KeyBookmarkCacheScan = new DataKey("KeyBookmarkCacheScan", false);
    
    private HashSet mBlockBookmarkInfoSet = null;
    
    private WtpSettings mSettings;
	
    public BookMarkScanAction() {

    }

	@Override
	public boolean perform() {
		return true;
	}
	
	private void doScan() {
		// The KeyBookMarkScanStatus flag in Global keeps a second scan from starting while one
		// runs.
		if ((Boolean) Global.get(BrowserMonitor.KeyBookMarkScanStatus)) {
			Log.w("Bookmark is scanning, quit");
			return;
		}
		
		if (mBlockBookmarkInfoSet == null) {
			mBlockBookmarkInfoSet = new HashSet();
		} else {
			mBlockBookmarkInfoSet.clear();
		}				

		Global.set(BrowserMonitor.KeyBookMarkScanStatus, true);
		Cursor cursor = gettingBrowserCursor();
		if (cursor != null) {
			// Columns are read by their positions in Browser.HISTORY_PROJECTION: 0 is the id, 1
			// the URL and 5 the title.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int nId = cursor.getInt(0);
				String url = cursor.getString(1);
				String title = cursor.getString(5);
				
				if(!LogcatPattern.IsValidURL(url))
				{
					Log.d("Invalid bookmark URL: " + url);
				}
				else{
					TmmsBookmarkEntry tmmsBookmarkEntry = new TmmsBookmarkEntry();
					tmmsBookmarkEntry.setId(nId);
					tmmsBookmarkEntry.setUrl(url);
					tmmsBookmarkEntry.setTitle(title);
					Log.d("tmmsBookmarkEntry :" + tmmsBookmarkEntry.toString());
					
					if (BookmarkCache.isExsit(nId)) {
						boolean update = true;
						// Without KeyBookmarkCacheScan the cached entry keeps its old version, so
						// deleteUnUsedBookmark below drops it and the next scan adds and checks it
						// again as new.
						if ((Boolean) get(KeyBookmarkCacheScan)) {
							update = BookmarkCache.updateBookmark(nId, tmmsBookmarkEntry);
						}
						if (update) {		
							doUrlCheck(url, nId);
						}
					} else {
						BookmarkCache.addBookmark(nId, tmmsBookmarkEntry);
						doUrlCheck(url, nId);
					}
				}
				cursor.moveToNext();
			}
			cursor.close();
			// The sweep runs before the version bump: entries added or updated in this scan carry
			// the current version and survive, and the rest are removed.
			BookmarkCache.deleteUnUsedBookmark();
			BookmarkCache.increaseCacheVersion();				
		}

		// Results are delivered only when at least one blocked bookmark was found; the set is
		// cleared after the call.
		if (mBlockBookmarkInfoSet != null && !mBlockBookmarkInfoSet.isEmpty()) {
			Log.d("In ScanBookmark, showBookmarkAlarmPage");
			
			Action act4 = (Action)Global.get(WtpKeys.KeyWtpBookmarkScanResultAction);
            DataMap datamap4 = new DataMap();
            datamap4.set(WtpKeys.KeyWtpBookMarkScanResultSet, mBlockBookmarkInfoSet);
            
            act4.setData(datamap4);
            act4.perform();
            
            datamap4.del(WtpKeys.KeyWtpBookMarkScanResultSet);
            act4.detachData();
            
			mBlockBookmarkInfoSet.clear();			
		}

		Global.set(BrowserMonitor.KeyBookMarkScanStatus, false);
	}
	
	/**
	 * Adds to the set and fires the blocked action only when the rating call returns true and
	 * urlResults.urlBlocked is set.
	 */
	private void doUrlCheck(String url, int id) {
		String[] arrayOfUrls = UrlChecker.splitUrl(url);
		UrlCheckResult urlResults = new UrlCheckResult();
		
		// The splitUrl parts go in the order 0, 1, 2, then the result holder, then 3; a false
		// return means no rating was obtained and nothing is recorded.
		if (UrlChecker.getChecker().check(arrayOfUrls[0], arrayOfUrls[1], arrayOfUrls[2], urlResults, arrayOfUrls[3])) {
			if (urlResults.urlBlocked) {
				BlockedBookmark urlCheckResults = new BlockedBookmark();
				urlCheckResults.setUrl(url);
				urlCheckResults.setId(id);
				urlCheckResults.setEntry(urlResults);
				mBlockBookmarkInfoSet.add(urlCheckResults);

				Action act3 = (Action)Global.get(WtpKeys.KeyWtpBookMarkBlockedAction);
	            DataMap datamap3 = new DataMap();
	            datamap3.set(WtpKeys.KeyWtpBlockUrl, url);
	            datamap3.set(WtpKeys.KeyWtpUrlEntry, urlResults);
	            
	            act3.setData(datamap3);
	            act3.perform();
	            
	            datamap3.del(WtpKeys.KeyWtpBlockUrl);
	            datamap3.del(WtpKeys.KeyWtpUrlEntry);
	            act3.detachData();
			} else {
				Log.d("This bookmark url is not blocked, url = " + url);
			}
		} else {
			Log.d("can't get rating result, url = " + url);
		}

		return;
	}
	
	private Cursor gettingBrowserCursor() {
		Cursor cursor = null;
		try {
			Context context = (Context) Global.get(AppKeys.KeyAppContext);
			ContentResolver cr = context.getContentResolver();
			// Only rows with a nonzero bookmark column are returned, most visited first. A query
			// exception is logged and yields null, so doScan skips both the loop and the cache
			// sweep.
			cursor = cr.query(BrowserMonitor.getBrowserHistoryUri(), Browser.HISTORY_PROJECTION, "bookmark != 0", null, "visits DESC");

		} catch (Exception e) {
			cursor = null;
			Log.e("Query cursor got exception!");
			e.printStackTrace();
		}
		if (cursor != null) {
			Log.d("gettingBrowserCursor count = " + cursor.getCount());
		} else {
			cursor = null;
			Log.e("gettingBrowserCursor getting cursor Error!");
		}

		return cursor;
	}
}
