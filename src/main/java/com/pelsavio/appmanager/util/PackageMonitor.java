/*
 * Receives package broadcasts and turns each one into PackageListener callbacks. register stores
 * the context and listener and subscribes this one receiver to package add, remove, change and
 * restart actions, plus external-application availability actions when asked; unregister detaches
 * it and clears the context so register can be called again. onReceive maps each action to a
 * callback, passing a change code of 1 for a replacing add or remove, 3 for a plain one, and 2 for
 * packages on external storage. Events are dropped while no listener is set.
 */
package com.pelsavio.appmanager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import com.pelsavio.tmmssuite.util.LogTag;

public class PackageMonitor extends BroadcastReceiver{
	private static final String LOG_TAG = LogTag.tagFor(PackageMonitor.class);

	/**
	 * The "package" data scheme means only intents whose data URI looks like package:<name> match
	 * this filter.
	 */
	private static final IntentFilter packageFilter;
    private static final IntentFilter externalFilter;
    static {
    	packageFilter = new IntentFilter();
    	packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    	packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    	packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
    	packageFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
    	packageFilter.addDataScheme("package");
    	
        // Register for events related to sdcard installation.
        externalFilter = new IntentFilter();
        // No data scheme is added here, so this filter matches the external-storage broadcasts,
        // which carry their packages in an extra rather than a data URI.
        externalFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        externalFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
    }

    private Context context;
    private PackageListener listener;
    /**
     * Holds the code set by the most recent event that onReceive handled.
     */
    private int changeType;
    
    /**
     * Takes the scheme-specific part of the data URI, e.g. "package:com.example.app" gives
     * "com.example.app"; gives null when the intent has no data.
     */
    String getPackageName(Intent intent) {
        Uri data = intent.getData();
        String pkgName = null;
        if (data != null) {
            pkgName = data.getSchemeSpecificPart();
        }
        return pkgName;
    }
    
    /**
     * Throws if register was not called first; the listener is kept, but clearing context lets
     * register succeed again.
     */
    public void unregister() {
    	Log.d(LOG_TAG, "PackageMonitor unregister");
    	if (context == null) {
    		throw new IllegalStateException("Not registered");
    	}
    	
    	// One call removes every filter this receiver was registered with, including the external
    	// one.
    	context.unregisterReceiver(this);
    	context = null;
    }
    
    public void register(Context context, boolean external, PackageListener listener) {
    	Log.d(LOG_TAG, "PackageMonitor register");
    	// Precondition: the monitor must not already be registered, so each register needs a
    	// matching unregister before it is called again.
    	if(this.context != null) {
    		throw new IllegalStateException("Already registered");
    	}
    	this.context = context;
    	context.registerReceiver(this, packageFilter);
    	
    	if(external) {
    		context.registerReceiver(this, externalFilter);
    	}
    	
    	this.listener = listener;
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		Log.d(LOG_TAG, "PackageMonitor action:"+intentAction);
		if(listener == null) {
			return;
		}

		if (Intent.ACTION_PACKAGE_ADDED.equals(intentAction)) {
            String packageName = getPackageName(intent);
            if (packageName != null) {
                // EXTRA_REPLACING is true when the package is being updated rather than freshly
                // installed, giving code 1; a fresh install gives 3.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    changeType = 1;
                } else {
                    changeType = 3;
                }
                listener.onPackageAdded(packageName, changeType);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intentAction)) {
            String packageName = getPackageName(intent);
            if (packageName != null) {
                // On removal the same flag tells an update (1) from a real uninstall (3).
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    changeType = 1;
                } else {
                    changeType = 3;
                }
                listener.onPackageRemoved(packageName, changeType);
            }
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(intentAction)) {
            String packageName = getPackageName(intent);
            // The uid defaults to 0 when the extra is missing; both extras are read even if the
            // callback is then skipped for a null package name.
            int uid = intent.getIntExtra(Intent.EXTRA_UID, 0);
            String components[] = intent.getStringArrayExtra(
                    Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST);
            if (packageName != null) {
                listener.onPackageChanged(packageName, uid, components);
            }
        } else if (Intent.ACTION_PACKAGE_RESTARTED.equals(intentAction)) {
        	// Unlike the other branches, this one calls the listener even when the package name is
        	// null.
        	changeType = 2;
            listener.onPackageRestarted(intent, 
            		getPackageName(intent), 
            		intent.getIntExtra(Intent.EXTRA_UID, 0), 
            		true);
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(intentAction)) {
            // The listener first gets the whole batch, then one onPackageAdded per package with
            // code 2; a null list skips both.
            String list[] = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            changeType = 2;
            if (list != null) {
                listener.onExternalApplicationsAvailable(list);
                for (int i = 0; i < list.length; i++) {
                	listener.onPackageAdded(list[i], 2);
                }
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(intentAction)) {
            String list[] = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            changeType = 2;
            // Mirrors the available case: the batch callback first, then onPackageRemoved with
            // code 2 for each package.
            if (list != null) {
                listener.onExternalApplicationsUnavailable(list);
                for (int i = 0; i < list.length; i++) {
                	listener.onPackageRemoved(list[i], 2);
                }
            }
        }
	}
}
