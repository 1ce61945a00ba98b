/*
 * Base record for an installed app: names, version, icon, several byte sizes, package flags and
 * cache/external markers. Subclasses add location, status or recent-use data. The comparators read
 * it through getters, and isSystemApp derives a system/non-system split from the stored flag bits.
 */
package com.pelsavio.appmanager.model;

import android.graphics.drawable.Drawable;
import android.os.Build;

import com.pelsavio.tmmssuite.core.util.SizeFormatter;

public class AppInfo {
	protected String appName;
	protected String pkgName;
	protected String versionName;
	protected Drawable icon;
	protected long totalSize;
	protected long appSize;
	protected long cacheSize;
	protected long dataSize;
	/**
	 * Raw bit flags; isSystemApp and RecentAppInfo.isSingleUser each test single bits of this
	 * value.
	 */
	protected int flags;
	protected boolean hasCache;
	protected boolean isExternal;
	
	public Drawable getIcon() {
		return icon;
	}

	public void setFlags(int flags){
		this.flags = flags;
	}
	
	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setHasCache(boolean hasCache) {
		this.hasCache = hasCache;
	}

	public String getAppName() {
		return appName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setExternal(boolean isExternal) {
		this.isExternal = isExternal;
	}
	
	public void setCacheSize(long cacheSize){
		this.cacheSize = cacheSize; 
	}

	/**
	 * The install time is kept where getCacheSize reads it: the "Date" order
	 * (AppCacheComparator) and the lists' date column use it.
	 */
	public void setInstallTime(long installTime) {
		this.cacheSize = installTime;
	}
	
	public String getPkgName() {
		return pkgName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setDataSize(long dataSize){
		this.dataSize = dataSize;
	}
	
	public String getVersionName() {
		return versionName;
	}

	public long getAppSize() {
		return appSize;
	}

	public long getCacheSize() {
		return cacheSize;
	}

	public long getDataSize() {
		return dataSize;
	}
	
	public boolean isSystemApp() {

		// Below API 17 the flag bits are not examined and every app counts as a system app.
		boolean isSystemApp = true;

		if (Build.VERSION.SDK_INT >= 17) {
			// From API 17 the result starts as whether bit 0x800000 is set, and bit 0x1000000 then
			// forces false. For example, flags 0x800000 give true, while 0x1800000 and 0 both give
			// false.
			isSystemApp = ((flags & 0x800000) > 0) ? true
					: false;
			isSystemApp = (((flags & 0x1000000) > 0) ? false
					: isSystemApp);
		}
		return isSystemApp;
	}

	public boolean hasCacheFlag(){
		return hasCache;
	}
	
	public boolean isExternalFlag(){
		return isExternal;
	}
	
	@Override
	public String toString() {
		// Flags print in hex so the individual bits can be read; the size shown comes from
		// totalSize.
		return "appName:" + appName + 
					", pkgName:" + pkgName +
					", versionName:" + versionName + 
					", flags:" + Integer.toHexString(flags) + 
					", appAllSize:" + SizeFormatter.format(totalSize);
	}
}
