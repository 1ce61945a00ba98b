/*
 * Shows system apps judged removable in a pinned-header expandable list; tapping one opens a
 * dialog whose positive button is labelled enable, disable or details. onCreate builds the
 * adapter, registers a PackageMonitor with this activity as listener, sets a scanning message and
 * starts InstalledAppsScanThread. Added and changed package events rebuild one entry through
 * buildAppInfo, which filters with isRemovable; removal just drops the entry. Each of these events
 * then updates the memory total from the adapter. Removability verdicts, the framework package
 * info and the launcher name sit in static fields shared by every instance. onDestroy unregisters
 * the monitor and clears the handler's queue.
 */
package com.pelsavio.appmanager.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.appmanager.model.AppGroup;
import com.pelsavio.appmanager.model.AppStatusInfo;
import com.pelsavio.appmanager.util.CacheUtil;
import com.pelsavio.appmanager.util.PackageListener;
import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.billingsecurity.monitor2.NetworkSafetyUtils;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.menu.MenuHelper;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.DataHolder;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PreInstalledAppsActivity extends TrackedActivity implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ListActionCallback,
		PackageListener {

	PreInstalledAppsAdapter adapter;
	private PinnedHeaderExpandableListView listView;
	TextView memoryText;
	ProgressBar progressBar;

	/**
	 * Built with this activity; onDestroy clears its pending messages and callbacks.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PreInstalledAppsHandler(this);

	/**
	 * Static, so shared by every instance and kept across activity restarts: maps package name to
	 * the verdict from isRemovable.
	 */
	private static Map userAppCache = new HashMap();
	private static PackageInfo androidPackageInfo = null;
	private static String launcherPackage = null;
	/**
	 * Replaced in each onCreate; getCacheSize reads it, so it is set before the scan thread
	 * starts.
	 */
	private static CacheUtil cacheUtil;
	private PackageManager packageManager;
	private ViewGroup groupView;
	private MenuHelper menuHelper;
	private PackageMonitor packageMonitor;

	/**
	 * Any failure from the cache lookup, including cacheUtil not yet being set, gives 0 instead of
	 * dropping the app entry.
	 */
	private static long getCacheSize(ApplicationInfo appInfo) {
		long cache = 0L;
		try {
			cache = cacheUtil.getCachedSize(appInfo.packageName);
		} catch (Exception e) {
			// size unknown, keep 0
		}

		return cache;
	}

	/**
	 * Returns null for a null package and for anything isRemovable rejects. It also returns null
	 * for a disabled app whose hidden enabledSetting is not 3. If reading that field fails, the
	 * disabled app is still included.
	 */
	AppStatusInfo buildAppInfo(PackageInfo packageInfo) {
		AppStatusInfo appInfo = null;

		if (packageInfo != null) {
			ApplicationInfo info = packageInfo.applicationInfo;

			if (!isRemovable(info)) {
				return appInfo;
			}

			// enabledSetting is a hidden field, read by reflection
			if (!info.enabled) {
				try {
					if (ApplicationInfo.class.getField("enabledSetting")
							.getInt(info) != 3) {
						return appInfo;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			appInfo = new AppStatusInfo();
			appInfo.setPkgName(info.packageName);
			appInfo.setAppName(info.loadLabel(packageManager).toString());
			appInfo.setIcon(info.loadIcon(packageManager));
			appInfo.setFlags(info.flags);
			appInfo.setEnabled(info.enabled);
			appInfo.setVersionName(packageInfo.versionName);
			appInfo.setInstallTime(PackageUtil.getInstallTime(packageInfo));
			// The value from CacheUtil is stored as the app size, and the dialog shows it
			// formatted.
			appInfo.setAppSize(getCacheSize(info));
			appInfo.setUpdated(PackageUtil.isUpdatedSystemApp(info));
		}
		return appInfo;
	}

	private void showAppDialog(int groupPosition, int childPosition) {
		final AppStatusInfo info = (AppStatusInfo) adapter.getChild(
				groupPosition, childPosition);
		try {
			// Below API 14 the positive button is labelled details instead of enable or disable;
			// PreInstalledUninstallListener handles it either way.
			int actionResId = info.isEnabled() ? R.string.disable
					: R.string.enable;
			if (Build.VERSION.SDK_INT < 14) {
				actionResId = R.string.details;
			}

			View view = PopupViewBuilder.buildPopupView(this, null,
					info.getVersionName(), null,

					NotificationHelper.format(info.getCacheSize()),

					null, SizeFormatter.formatSize(info.getAppSize()),

					null, null);
			new AlertDialog.Builder(this)
					.setTitle(info.getAppName())

					.setView(view)
					.setNegativeButton(R.string.cancel,
							new PreInstalledDismissListener(this))
					.setPositiveButton(actionResId,
							new PreInstalledUninstallListener(this, info))
					.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-reads one package and, if it still qualifies, replaces its adapter entry so no duplicate
	 * is left, then refreshes the memory total. A package that no longer qualifies keeps whatever
	 * entry it had.
	 */
	private void refreshApp(String pkgName) {
		if (!TextUtils.isEmpty(pkgName)) {
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(
						pkgName, 0);
				AppStatusInfo appInfo = buildAppInfo(packageInfo);
				if (appInfo != null) {
					adapter.removeAppItem(pkgName);
					adapter.addAppItem(appInfo, true);
					memoryText.setText(getString(R.string.memory_in_use,
							SizeFormatter.formatSize(adapter.getTotalSize())));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	static long getProcessMemory(ActivityManager am, int pid) {
		long total = 0L;

		Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(new int[] { pid });
		for (Debug.MemoryInfo memInfo : memInfos) {
			// getTotalPss reports kilobytes, so the 1024 factor gives bytes: 2048 kB becomes
			// 2097152.
			total = memInfo.getTotalPss() * 1024;
		}

		return total;
	}

	/**
	 * Maps each process label to the first id in its holder; if reading the processes fails, the
	 * map comes back empty.
	 */
	Map getPsProcessMap(Context context) {
		Map map = new HashMap();
		List list = new ArrayList();

		try {
			List list1 = new ArrayList();
			NotificationHelper.collectPackages(context, null, list1);
			list = NotificationHelper.readProcesses(list1);

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (list != null && list.size() > 0) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				DataHolder holder = (DataHolder) iterator.next();
				map.put(holder.label, holder.ids[0]);
			}
		}
		return map;
	}

	/**
	 * Non-system apps return false. A system app returns false when its first signature equals the
	 * framework package's, or when it is the default launcher. Verdicts are cached per package,
	 * except when the launcher lookup gives null: that returns false without caching, and the
	 * lookup is retried on the next call.
	 */
	static private boolean isRemovable(ApplicationInfo info) {
		boolean result = false;
		try {
			if (PackageUtil.isSystemApp(info)) {
				if (userAppCache.containsKey(info.packageName)) {
					return ((Boolean) userAppCache.get(info.packageName))
							.booleanValue();
				}
				PackageManager packageManager = PackageUtil.getPackageManager();
				// The framework package info is fetched once and reused for every signature
				// comparison.
				if (androidPackageInfo == null)
					androidPackageInfo = packageManager.getPackageInfo(
							"android", 64);

				PackageInfo packageInfo = packageManager.getPackageInfo(
						info.packageName, (PackageManager.GET_SIGNATURES
								| PackageManager.GET_UNINSTALLED_PACKAGES | 0x2200));

				// apps signed with the platform key are not removable
				if (packageInfo == null || packageInfo.signatures == null
						|| !androidPackageInfo.signatures[0]
								.equals(packageInfo.signatures[0])) {

					if (launcherPackage == null) {
						launcherPackage = NetworkSafetyUtils
								.getDefaultLauncherPackage((Context) ServiceLocator
										.get(AppKeys.APP_CONTEXT));
						Logger.debug("LAUNCHER_PKG_NAME: " + launcherPackage);
					}

					if (launcherPackage != null) {
						result = true;
						if (info.packageName.equals(launcherPackage)) {
							result = false;
						}
						userAppCache.put(info.packageName, result);
					}
				} else {
					userAppCache.put(info.packageName, false);
				}

			}
		} catch (PackageManager.NameNotFoundException e) {
			// unknown package: treated as not removable
		}

		return result;
	}

	/**
	 * Maps every package in each running process to that process's pid; a package listed in
	 * several processes keeps the pid of the last one.
	 */
	static Map getRunningPids(Context context) {
		Map map = new HashMap();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List appList = activityManager.getRunningAppProcesses();
		if (appList != null && !appList.isEmpty()) {
			for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
				ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator
						.next();
				for (String pkg : processInfo.pkgList) {
					map.put(pkg, processInfo.pid);
				}
			}

		}
		return map;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onGroupToggled(int groupPosition) {
		// Refreshes the pinned header from getContentView with the group's title and child count.
		// It then syncs the expanded indicator on every group's stored header view and re-lays out
		// the list.
		AppGroup group = (AppGroup) adapter.getGroup(groupPosition);
		View groupView = getContentView();
		TextView groupTitle = (TextView) groupView
				.findViewById(R.id.tv_group_title);
		TextView groupSize = (TextView) groupView.findViewById(R.id.tv_size);
		groupTitle.setText(group.getTitle() + ":");
		groupSize.setText(group.getChildCount() + "");

		GroupViewHolder.setExpanded(groupView,
				listView.isGroupExpanded(groupPosition));
		// notify to refresh expanded group
		for (int index = 0; index < adapter.getGroupCount(); index++) {
			AppGroup ag = (AppGroup) adapter.getGroup(index);
			GroupViewHolder.setExpanded(ag.getHeaderView(),
					listView.isGroupExpanded(index));
		}
		listView.requestLayout();
	}

	public void openAppSettings(AppStatusInfo info) {
		PackageUtil.openAppDetails(this, info
				.getPkgName());
	}

	@Override
	public void onPackageAdded(String pkgName, int uid) {
		Logger.info("onPackageAdded: " + pkgName + ", reason: "
				+ uid);
		refreshApp(pkgName);
		
	}

	@Override
	public void onPackageChanged(String pkgName, int uid, String[] arrayOfString) {
		Logger.info("onPackageChanged: " + pkgName + ", uid: "
				+ uid);
		refreshApp(pkgName);
		
	}

	@Override
	public void onExternalApplicationsAvailable(String[] packages) {
		

	}

	@Override
	public boolean onPackageRestarted(Intent intent, String pkgName, int uid,
			boolean doit) {
		
		return false;
	}
	
	@Override
	public void onPackageRemoved(String pkgName, int uid) {

		
		Logger.info("onPackageRemoved: " + pkgName + ", reason: "
				+ uid);
		// Removal skips buildAppInfo; it only drops the entry and refreshes the memory total.
		if(!TextUtils.isEmpty(pkgName)){
			adapter.removeAppItem(pkgName);
			memoryText.setText(getString(R.string.memory_in_use,
					SizeFormatter.formatSize(adapter.getTotalSize())));
			
		}
	
	}

	@Override
	public void onExternalApplicationsUnavailable(String[] packages) {
	}

	@SuppressLint("InflateParams")
	@Override
	public View getContentView() {
		// Inflated once and reused, so the pinned header is always the same view instance.
		if (groupView == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			groupView = (ViewGroup) inflater.inflate(R.layout.app_manager_group,
					null);
			groupView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		return groupView;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		showAppDialog(groupPosition, childPosition);

		// Returning true marks the click as handled.
		return true;
	}
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.app_pre_installed_layout);
	
		menuHelper = new MenuHelper(this);
		getSupportActionBar().setTitle(R.string.pre_installed_apps);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		packageManager = PackageUtil.getPackageManager();
		listView = (PinnedHeaderExpandableListView) findViewById(R.id.listview_pre_installed);

		adapter = new PreInstalledAppsAdapter(this);

		listView.setAdapter(adapter);
		listView.setOnHeaderUpdateListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);
		listView.expandGroup(1);

		memoryText = (TextView) findViewById(R.id.tv_pre_installed_app_memory);
		packageMonitor = new PackageMonitor();
		// Package events can arrive from here on, and each one uses adapter and memoryText, both
		// of which are assigned above this line.
		packageMonitor.register(this, false, this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_scan);

		memoryText.setText(R.string.app_man_scannig);
		// getCacheSize uses cacheUtil, so it is created before the scan thread starts.
		cacheUtil = new CacheUtil(this);

		new InstalledAppsScanThread(this).start();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.main_page_menu, menu);
		return true;
	}

	/**
	 * Set true in onDestroy and never reset.
	 */
	boolean destroyed = false;

	@Override
	protected void onDestroy() {
		if (packageMonitor != null) {
			packageMonitor.unregister();
		}
		destroyed = true;
		if (handler != null) {
			// A null token removes every pending message and callback, so none runs against a
			// destroyed activity.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Toggles expansion itself and returns true so the list does not toggle the group a second
		// time, then updates the row's indicator.
		if (parent.isGroupExpanded(groupPosition))
			parent.collapseGroup(groupPosition);
		else
			parent.expandGroup(groupPosition);
		GroupViewHolder.setExpanded(v,
				parent.isGroupExpanded(groupPosition));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		int id = item.getItemId();
		return (menuHelper.handleMenuItem(id)) ? true : super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menuHelper.prepareMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	protected void onResume() {
		super.onResume();

	}

}
