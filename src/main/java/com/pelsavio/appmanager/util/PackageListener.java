/*
 * Defines the callbacks for package install, removal, change and restart, and for external-storage
 * availability; PackageMonitor calls them from its broadcast handling.
 */
package com.pelsavio.appmanager.util;

import android.content.Intent;

public interface PackageListener {
	public void onPackageAdded(String packageName, int changeType);
	public void onPackageRemoved(String packageName, int changeType );
	public void onPackageChanged(String packageName, int uid, String components[]);
	/**
	 * PackageMonitor ignores the returned boolean and always passes doit as true.
	 */
	public boolean onPackageRestarted(Intent intent, String packageName, int uid, boolean doit);
	public void onExternalApplicationsAvailable(String pkgList[]);
	public void onExternalApplicationsUnavailable(String pkgList[]);

}
