/*
 * Runs the app-lock grid page. initData reads the saved sort mode and the locked-app preferences,
 * then starts a LoadAppsTask thread that fills appList with one map per app, keyed by package_name
 * and app_check_state. appList is shared with that thread and the package receiver, so each read
 * or change of it synchronizes on the list, and each add or remove re-sorts it and adjusts
 * lockedCount. Views are found in onStart, which must therefore run before onResume uses
 * enableSwitcher or appAdapter. onResume enables the controls only when app lock is on and both
 * permission checks pass.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.billingsecurity.common.PackageUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.settings.AppSettings;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class APPLockPageFragment extends SherlockFragment {

	// UI elements
	RelativeLayout permAlertBar = null;
	/**
	 * Shown and hidden together with permAlertBar.
	 */
	LinearLayout noImInstalledLayout = null;
	private TextView alertMsg = null;
	private GridView appGrid = null;
	private View overlayLayout = null;

	private TextView unlockCountView = null;
	private TextView lockedCountView = null;

	Switcher enableSwitcher = null;
	ImageView sortLockButton = null;

	SharedPreferences prefs = null;

	/**
	 * Raw list of maps that is also the lock object for every synchronized block here, so it must
	 * not be replaced once other threads use it.
	 */
	List appList = null;
	AppListAdapter appAdapter = null;

	private BroadcastReceiver packageReceiver = null;

	/**
	 * Number of entries whose app_check_state is 1. addApp, removeAppByPackage and
	 * enableSettingsProtection keep it in step, and initData resets it to 0.
	 */
	int lockedCount = 0;
	// 1: locked apps first, 0: by app name
	int sortMode = 1;
	int screenWidth = 0;
	int columnWidth = 0;
	int marginWidth = 0;

	private String currentPackage = null;

	Handler handler = new AppHandler(this);

	private void initData() {

		sortMode = AppSettings.getSortMode();
		prefs = this.getActivity().getSharedPreferences(
				"SHAREDPREFS_APP_LOCKED", Context.MODE_PRIVATE);

		screenWidth = this.getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Integer division: a 1080-pixel-wide display gives columns of 270 and, below, a margin of
		// 180.
		columnWidth = (int) (screenWidth / 4);

		marginWidth = screenWidth / 6;

		// The list is created only when absent, so an existing list object and its lock are
		// reused.
		if (appList == null) {
			appList = new ArrayList();
		}
		lockedCount = 0;
		currentPackage = PackageUtil.getPackageName(getActivity());

		// Apps load off the main thread while the UI may already read the list, which is why list
		// access is synchronized.
		Thread t = new Thread(new LoadAppsTask(this));

		t.start();
	}

	/**
	 * isEnabled is unboxed and must not be null. When enabled, the sort button shows btn_sort_lock
	 * in mode 1 and the active image in name mode. When disabled, the overlay covers the grid.
	 */
	void setControlsEnabled(Boolean isEnabled) {
		if (isEnabled) {
			sortLockButton.setEnabled(true);
			if (sortMode == 1) {
				sortLockButton.setImageResource(R.drawable.btn_sort_lock);
			} else {
				sortLockButton.setImageResource(R.drawable.btn_sort_lock_active);
			}
			appGrid.setEnabled(true);
			overlayLayout.setVisibility(View.GONE);
		} else {
			sortLockButton.setEnabled(false);
			sortLockButton.setImageResource(R.drawable.btn_sort_lock_disabled);
			appGrid.setEnabled(false);
			overlayLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null or empty pkg does nothing. Otherwise the first matching entry is removed, and
	 * lockedCount drops if that entry's state was 1. Removing through the list rather than the
	 * iterator works only because the loop breaks at once.
	 */
	void removeAppByPackage(String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return;
		}

		synchronized (appList) {
			for (Iterator it = appList.iterator(); it.hasNext();) {
				Map app = (Map) it.next();
				if (!app.get("package_name").equals(pkg)) {
					continue;
				}
				int checkState = ((Integer) app
						.get("app_check_state")).intValue();
				if (checkState == 1) {
					lockedCount--;
				}
				appList.remove(app);
				break;
			}
		}

		if (sortMode == 1) {
			sortAppsByLockFirst();
		} else {
			sortAppsByName();
		}
	}

	/**
	 * app_check_state must hold an Integer, or the cast or unboxing throws. The sort runs after
	 * the list lock is released and takes the lock again itself.
	 */
	void addApp(Map app) {
		synchronized (appList) {
			appList.add(app);
		}
		int checkState = ((Integer) app.get("app_check_state"))
				.intValue();
		if (checkState == 1) {
			lockedCount++;
		}

		if (sortMode == 1) {
			sortAppsByLockFirst();
		} else {
			sortAppsByName();
		}
	}

	/**
	 * An app is lockable only when it has a package name, the fragment is attached, the package is
	 * neither this app nor currentPackage, and DisplayUtil returns at least one launch intent for
	 * it.
	 */
	boolean isLockable(ApplicationInfo appInfo) {
		boolean lockable = false;

		// should not lock myself
		if (appInfo == null || TextUtils.isEmpty(appInfo.packageName)) {
			return lockable;
		} else if (getActivity() == null) {
			return lockable;
		} else if (appInfo.packageName.equals(getActivity().getPackageName())) {
			return lockable;
		} else if (appInfo.packageName.equals(currentPackage)) {
			return lockable;
		}

		List intents = DisplayUtil.getLaunchIntents(getActivity(),
				appInfo.packageName);
		if (intents != null && intents.size() != 0) {
			lockable = true;
		}
		return lockable;
	}

	private void refreshAlertBar() {

		Boolean isLogin = NetworkJobManager.getInstance(getActivity())
				.isLogin();

		// When the user is not logged in, the bar and layout keep whatever visibility they already
		// had.
		if (isLogin) {
			if (PermissionUtil.hasPermissions(getActivity()) && PermissionUtil.hasExtraPermissions(getActivity())) {
				// if everything is fine
				permAlertBar.setVisibility(View.GONE);
				noImInstalledLayout.setVisibility(View.GONE);
			} else {
				// need to show the alert bar
				permAlertBar.setVisibility(View.VISIBLE);
				noImInstalledLayout.setVisibility(View.VISIBLE);

				// auto adjust the layout on the location of alert bar
				try {
					Activity activity = getActivity();
					Window window = activity.getWindow();
					ViewTreeObserver observer = window.getDecorView()
							.getViewTreeObserver();
					if (observer != null && observer.isAlive()) {
						observer.addOnGlobalLayoutListener(new AlertLayoutListener(this, activity, observer));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called from onCreateView, so a new ViewLayoutListener is registered each time the view is
	 * created.
	 */
	private void addLayoutListener() {
		// auto adjust the layout on the location of alert bar
		try {
			Activity activity = getActivity();
			Window window = activity.getWindow();
			ViewTreeObserver observer = window.getDecorView()
					.getViewTreeObserver();
			if (observer != null && observer.isAlive()) {
				observer.addOnGlobalLayoutListener(new ViewLayoutListener(this, activity, observer));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void updateCounts() {

		synchronized (appList) {
			// The first view receives the size of the whole list, locked entries included.
			unlockCountView.setText(String.valueOf(appList.size()));
			lockedCountView.setText(String.valueOf(lockedCount));
		}
	}

	final void showSettingsHint() {
		// The hint activity opens only if com.android.settings is among the listed apps, and the
		// list lock is held while it is started.
		synchronized (appList) {
			for (Iterator it = appList.iterator(); it.hasNext();) {
				Map item = (Map) it.next();
				if (item.get("package_name").equals("com.android.settings")) {
					Intent dialog = new Intent(this.getActivity(),
							HintLockSettingActivity.class);
					dialog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					dialog.putExtra("hint_extra_type", 1);
					startActivity(dialog);
					break;
				}
			}
		}
	}

	final void sortAppsByLockFirst() {
		synchronized (appList) {
			Collections.sort(appList, new AppCheckedComparator(this));
		}
	}

	final void sortAppsByName() {
		synchronized (appList) {
			Collections.sort(appList, new AppNameComparator(this));
		}
	}

	/**
	 * The com.android.settings key in prefs marks this work as done. It is written afterwards
	 * whether or not the entry was found or changed, so the body runs at most once. An entry in
	 * state 2 moves to 1 and goes to AppLockManager, which is first started with the MainService
	 * instance when prefs holds no keys at all.
	 */
	final void enableSettingsProtection() {

		if (!prefs.contains("com.android.settings")) {
			// The sort methods lock appList again inside this block, which works because Java
			// monitors are reentrant.
			synchronized (appList) {
				for (Iterator it = appList.iterator(); it.hasNext();) {
					Map app = (Map) it.next();
					if (app.get("package_name").equals(
							"com.android.settings")) {
						if (((Integer) app
								.get("app_check_state")).intValue() == 2) {
							if (prefs.getAll().size() == 0) {
								AppLockManager.getInstance()
										.start(MainService
												.getInstance());
							}
							lockedCount++;
							app.put("app_check_state", 1);
							AppLockManager.getInstance().lockApp(app);
							// The list is re-sorted in the current mode so the newly locked
							// entry takes its place.
							if (sortMode == 1) {
								sortAppsByLockFirst();
							} else {
								sortAppsByName();
							}
							appAdapter.notifyDataSetChanged();
							updateCounts();
							break;
						}
					}
				}
			}
			// apply updates the in-memory preferences at once, so the contains check on a later
			// call already sees the key.
			prefs.edit().putInt("com.android.settings", 0).apply();
		}
	}

	private void registerPackageReceiver() {
		// The receiver is registered once, on the application context, and removed in onDestroy.
		// The package data scheme is required for PACKAGE_ADDED and PACKAGE_REMOVED broadcasts to
		// match the filter.
		if (packageReceiver == null) {
			packageReceiver = new PackageChangeReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addDataScheme("package");
			intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
			intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
			getActivity().getApplicationContext().registerReceiver(
					packageReceiver, intentFilter);
		}
	}

	private void unregisterPackageReceiver() {
		if (packageReceiver != null) {
			try {
				getActivity().getApplicationContext().unregisterReceiver(
						packageReceiver);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Cleared even if unregistering threw, so a later registration can create a new
			// receiver.
			packageReceiver = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A retained fragment keeps appList, the counts and the receiver across configuration
		// changes, so initData and registration run only on first creation.
		setRetainInstance(true);

		initData();

		registerPackageReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.parental_controls_app_lock_fragment,
				container, false);
		this.addLayoutListener();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The sort mode is saved both here and in onSaveInstanceState, so the chosen order is
		// restored next time.
		AppSettings.setSortMode(sortMode);

		unregisterPackageReceiver();
	}

	@Override
	public void onResume() {

		// Protection counts as on only when the setting is enabled and both permission checks
		// pass. That value drives the switch, the overlay and the settings hint.
		Boolean isProtectOn = AppSettings.isAppLockEnabled();

		if (isProtectOn) {
			if (!PermissionUtil.hasPermissions(getActivity()) || !PermissionUtil.hasExtraPermissions(getActivity())) {
				isProtectOn = false;
			}
		}

		// The hint is shown at most once, and only while the page is visible to the user.
		if (isProtectOn && getUserVisibleHint() && !AppSettings.isSettingsHintShown()) {
			AppSettings.setSettingsHintShown(true);
			showSettingsHint();
		}

		enableSwitcher.setEnable(isProtectOn);
		setControlsEnabled(isProtectOn);

		refreshAlertBar();

		appAdapter.notifyDataSetChanged();
		updateCounts();

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		AppSettings.setSortMode(sortMode);
	}

	@Override
	public void onStart() {

		super.onStart();

		// Views are looked up through the host activity, which finds them only once this
		// fragment's view is in its hierarchy.
		FragmentActivity mainActivity = getActivity();

		permAlertBar = (RelativeLayout) mainActivity
				.findViewById(R.id.perm_alert_bar);
		noImInstalledLayout = (LinearLayout) mainActivity
				.findViewById(R.id.ll_no_im_installed);
		alertMsg = (TextView) mainActivity.findViewById(R.id.alert_msg);

		alertMsg.setText(R.string.permissions_app_lock_alert_msg);

		permAlertBar.setBackgroundColor(getResources().getColor(
				R.color.yellow2));
		permAlertBar.setVisibility(View.GONE);
		noImInstalledLayout.setVisibility(View.GONE);

		permAlertBar.setOnClickListener(new AlertClickListener(this));

        ImageView warningIconImg = (ImageView)mainActivity.findViewById(R.id.alert_tip);
        warningIconImg.setImageResource(R.drawable.icon_status_attention_medium);
        View warningArrowImg = mainActivity.findViewById(R.id.alert_arrow);
        warningArrowImg.setVisibility(View.GONE);

		sortLockButton = (ImageView) mainActivity
				.findViewById(R.id.img_sort_lock);

		enableSwitcher = (Switcher) mainActivity
				.findViewById(R.id.switcher_enable);

		unlockCountView = (TextView) mainActivity
				.findViewById(R.id.tv_app_unlock_count);
		lockedCountView = (TextView) mainActivity
				.findViewById(R.id.tv_app_locked_count);

		// A new adapter is built on every start and reads the shared appList.
		appAdapter = new AppListAdapter(this);
		appGrid = (GridView) mainActivity.findViewById(R.id.gv_apps);

		appGrid.setAdapter(appAdapter);
		appGrid.setOnItemClickListener(new GridItemClickListener(this));

		overlayLayout = mainActivity.findViewById(R.id.layout_overlay);
		// Alpha 0.7 lets the grid show dimly through the overlay while controls are disabled.
		overlayLayout.setAlpha(0.7F);
		overlayLayout.setOnClickListener(new OverlayClickListener(this));

		sortLockButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		sortLockButton.setOnClickListener(new SortClickListener(this));

		if (sortMode == 1) {
			sortLockButton.setImageResource(R.drawable.btn_sort_lock);
		} else {
			sortLockButton.setImageResource(R.drawable.btn_sort_lock_active);
		}

		enableSwitcher.setOnSwitchListener(new SwitcherListener(this));

		refreshAlertBar();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (!isVisibleToUser) {
			return;
		}

		// This can run before onStart, while enableSwitcher is still null; then the hint waits for
		// onResume. Unlike onResume, it reads the on state from the switch itself.
		if (AppSettings.isSettingsHintShown() == false && enableSwitcher != null) {
			if (enableSwitcher.isSwitchOn() == true
					&& PermissionUtil.hasPermissions(getActivity()) && PermissionUtil.hasExtraPermissions(getActivity())) {
				showSettingsHint();
				AppSettings.setSettingsHintShown(true);
			}
		}
	}
}
