/*
 * Holds what is known about one APK file on storage: path, directory, labels, version, size,
 * timestamp, install state and selection. getIcon picks the picture to show. A file flagged broken
 * gets a broken-file drawable; otherwise the launcher drawable is used when the default-icon flag
 * is set, and the icon stored with setIcon in all other cases. The two shared drawables are loaded
 * lazily through the application Context held by ServiceLocator and then reused by every instance.
 */
package com.pelsavio.appmanager.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.util.NotificationHelper;

/**
 * Container for information about an APK file.
 */
public class ApkInfo {
	/**
	 * Shared by all instances and loaded by the first getIcon call that needs it; later calls
	 * return the same Drawable object.
	 */
	private static Drawable defaultIconCache = null;
	private static Drawable brokenIconCache = null;

	private String filePath;
	private String appName;
	private String pkgName;
	private String versionName;
	private String apkDir;
	private int versionCode;
	private long apkSize;
	private long apkTime;
	private Drawable icon;
	private InstallState installState;
	private boolean checked;
	/**
	 * Checked first in getIcon, so a broken file shows the broken icon even when defaultIcon is
	 * also true.
	 */
	private boolean broken = false;
	private boolean defaultIcon = false;

	public String getFilePath() {
		return filePath;
	}

	public long getApkSize() {
		return apkSize;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public void setApkSize(long apkSize) {
		this.apkSize = apkSize;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setInstallState(InstallState installState) {
		this.installState = installState;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public void setDefaultIcon(boolean defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	/**
	 * Returns the broken file icon, the launcher icon or the icon set with
	 * {@link #setIcon(Drawable)}; the latter may be null.
	 */
	public Drawable getIcon() {
		// Fetched on every call, although only the two cache-filling branches use it.
		Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
		Drawable icon = null;

		if (broken) {
			if (brokenIconCache == null)
				brokenIconCache = context.getResources().getDrawable(R.drawable.broken_file_icon);
			icon = brokenIconCache;
		} else if (defaultIcon) {
			if (defaultIconCache == null)
				defaultIconCache = context.getResources().getDrawable(R.drawable.ic_launcher);
			icon = defaultIconCache;
		} else {
			// Null when setIcon was never called, so callers of getIcon must handle a missing
			// image in this branch.
			icon = this.icon;
		}

		return icon;
	}

	public void setApkTime(long apkTime) {
		this.apkTime = apkTime;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getAppName() {
		return appName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setBroken(boolean broken) {
		this.broken = broken;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setApkDir(String apkDir){
		this.apkDir = apkDir;
	}
	
	public String getVersionName() {
		return versionName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getApkDir() {
		return apkDir;
	}
	
	public boolean isChecked() {
		return checked;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public boolean isBroken() {
		return broken;
	}

	public long getApkTime() {
		return apkTime;
	}

	public InstallState getInstallState() {
		return installState;
	}
	
	@Override
	public String toString() {
		// apkSize goes through SizeFormatter and apkTime through
		// NotificationHelper.formatDateTime, so the raw numbers do not appear in the output.
		return	"file:" + filePath +
				", appName:" + appName + 
				", pkgName:" + pkgName +
				", install:" + installState +
				", versionCode:" + versionCode +
				", versionName:" + versionName + 
				", apkSize:" + SizeFormatter.format(apkSize) +
				", apkTime:" + NotificationHelper.formatDateTime(apkTime);
	}
}
