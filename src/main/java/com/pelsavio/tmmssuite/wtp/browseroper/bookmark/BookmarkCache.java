/*
 * Caches scanned bookmarks by id in a static table and prunes them using version stamps.
 * addBookmark and updateBookmark stamp an entry with the current version, deleteUnUsedBookmark
 * drops entries with any other stamp, and increaseCacheVersion starts the next round. For example,
 * at version 3, entries touched this round carry 3 while an untouched entry with 2 is removed, and
 * then the version becomes 4.
 */
package com.pelsavio.tmmssuite.wtp.browseroper.bookmark;

import com.pelsavio.tmmssuite.core.sys.Log;

import java.util.ArrayList;
import java.util.Hashtable;

public class BookmarkCache {
	private static int mCacheVersion = 0;
	protected static Hashtable<Integer, TmmsBookmarkEntry> m_sortedMap = new Hashtable();
	
	
	public static boolean addBookmark(int id, TmmsBookmarkEntry tmmsBookmarkEntry) {
		if (id!=-1) {
			// Rejects id -1, a null entry or an id already present, and returns true only when the
			// entry is stored.
			if (tmmsBookmarkEntry!=null && m_sortedMap.get(id)==null) {
				Log.d("addBookmark, id: " + id +", tmmsBookmarkEntry: " + tmmsBookmarkEntry.toString());
				tmmsBookmarkEntry.setVersion(mCacheVersion);
				m_sortedMap.put(id, tmmsBookmarkEntry);
				return true;
			}
		}
		return false;
	}
	
	public static void deleteUnUsedBookmark() {
		// Keys are collected first and removed afterwards, so the table is not changed while its
		// key set is iterated.
		ArrayList<Integer> unUsedMapKeyList = new ArrayList<Integer>();
		for(Object id : m_sortedMap.keySet()) {
			int key = ((Integer) id).intValue();
			if ((m_sortedMap.get(key).getVersion()) != mCacheVersion) {
				unUsedMapKeyList.add(key);
			}
		}
		
		for (int key : unUsedMapKeyList) {
			m_sortedMap.remove(key);
		}
	}
	
	public static void increaseCacheVersion() {
		mCacheVersion ++;
	}
	
	public static boolean isExsit(int id) {
		return (m_sortedMap.get(id)!=null);
	}
	
	public static boolean updateBookmark(int id, TmmsBookmarkEntry tmmsBookmarkEntry) {
		TmmsBookmarkEntry oldTmmsBookmarkEntry = m_sortedMap.get(id);
		if(oldTmmsBookmarkEntry!=null) {
			boolean needCheck = false;
			tmmsBookmarkEntry.setVersion(mCacheVersion);
			// Returns true when the new entry differs from the cached one by equals; the old entry
			// is replaced either way.
			if (!oldTmmsBookmarkEntry.equals(tmmsBookmarkEntry)) {
				needCheck = true;
			}
			m_sortedMap.put(id, tmmsBookmarkEntry);
			return needCheck;
		}
		
		return false;
	}
}
