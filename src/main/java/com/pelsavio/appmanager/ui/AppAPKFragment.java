/*
 * Shows APK files found on storage in an expandable, pinned-header list and lets the user select,
 * inspect, install or delete them. The ApkScanner created in onCreate reports each file and the
 * end of a scan through ScanListener callbacks. Those callbacks post messages to a Handler, so
 * list changes are made on the Handler's thread; onDestroy stops the scanner and drops queued
 * messages. The storage permission gates loading: without it the fragment either requests it or
 * shows a warning bar, and onResume reloads once it is granted. Package events from a
 * PackageMonitor registered with the view re-add matching APK entries through the adapter.
 */
package com.pelsavio.appmanager.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.pelsavio.appmanager.ApkScanner;
import com.pelsavio.appmanager.Refreshable;
import com.pelsavio.appmanager.ScanListener;
import com.pelsavio.appmanager.model.ApkInfo;
import com.pelsavio.appmanager.model.AppGroup;
import com.pelsavio.appmanager.util.PackageListener;
import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.PermissionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppAPKFragment extends AppManagerBaseFragment implements
	ExpandableListView.OnChildClickListener , ExpandableListView.OnGroupClickListener, Refreshable, ScanListener, ListActionCallback, PackageListener{

	ProgressBar progressBar			 = null;
	TextView 	statusText			 = null;
	Button 		cleanButton;
	CheckBox 	selectAllCheckBox;
	AppListAdapter 	adapter;
	List 		apkList;
	private ApkScanner	apkScanner;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ApkFragmentHandler(this);

	private PackageMonitor	packageMonitor;

	private PinnedHeaderExpandableListView	listView;
	private ViewGroup	groupHeader;
	// Permission warning bar
	private View	permAlertBar;
	private View  warningImage;
	/**
	 * Set by showPermissionAlert and cleared by hidePermissionAlert; onResume reads it to decide
	 * whether a reload may be due.
	 */
	private boolean	permissionDenied = false;
	
	View statusLayout;
	ProgressBar limitProgressBar;
	TextView tooManyApksText;
	/** Paths checked when the clean button was pressed; DeleteApkResultListener deletes them. */
	List<String> selectedApkPaths;
	
	/**
	 * Asks the adapter for the file names it lists under this key, which is a package name when
	 * called from the package callbacks. It then rebuilds an ApkInfo for each name through the
	 * scanner and adds it to the adapter. An empty list adds nothing.
	 */
	private void addApksByCategory(String category) {
		List<String> apkFileNames = adapter.getAppsByCategory(category);
		for (String filename : apkFileNames ) {
			ApkInfo apkInfo = apkScanner.getApkInfo(filename);
			adapter.addApp(apkInfo);
		}
	}

	@Override
	public void onLimitReached() {
		if (handler != null){
			// Only posts message 30; the screen work happens when the handler processes it.
			handler.obtainMessage(30).sendToTarget();
		}
	}

	@Override
	public void onGroupToggled(int groupPosition) {
		// The pinned header is one shared view, so it is rebound to the toggled group's data
		// before its expanded state is set.
		AppGroup header = (AppGroup) adapter.getGroup(groupPosition);

		View view = getContentView();
		GroupViewHolder.bind(view, header);
		GroupViewHolder.setExpanded(view, listView.isGroupExpanded(groupPosition));

		// Each group's own header view is then brought in line, so every header matches its
		// group's current expanded state.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			header = (AppGroup) adapter.getGroup(i);
			GroupViewHolder.setExpanded(header.getHeaderView(), listView.isGroupExpanded(i));
		}
		// Makes the list measure again after the header views changed.
		listView.requestLayout();
	}

	public void showApkDetail(int groupPosition, int childPosition) {
		// The cast assumes the adapter's children are ApkInfo objects.
		ApkInfo apkInfo = (ApkInfo) adapter.getChild(groupPosition, childPosition);

		String verStr  = getString(R.string.app_info_ver);
		String dateStr = getString(R.string.app_info_date);
		String sizeStr = getString(R.string.app_info_size);
		String apkDir  = getString(R.string.apk_info_path);

		String apkName = apkInfo.getAppName();
		String apkVer  = apkInfo.getVersionName();
		long apkTime   = apkInfo.getApkTime();
		long apkSize   = apkInfo.getApkSize();

		// The popup shows version, date (date only, via formatDate), size and full file path.
		final View popupView = PopupViewBuilder.buildPopupView(getActivity(), verStr, apkVer
				, dateStr, NotificationHelper.formatDate(apkTime)
				, sizeStr, SizeFormatter.format(apkSize)
				, apkDir, apkInfo.getFilePath());
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Cancel only dismisses the dialog; Clean goes through DeleteDetailConfirmListener for
		// this single APK.
		builder
			.setTitle(apkName)
			.setView(popupView)
			.setNegativeButton(R.string.cancel,new ApkFragmentDismissListener(this))
			.setPositiveButton(R.string.clean, new DeleteDetailConfirmListener(this, apkInfo));

		// A broken file gets no Install button and offers only Cancel and Clean.
		if (!apkInfo.isBroken()) {
			builder.setNeutralButton(R.string.install, new InstallApkClickListener(this,apkInfo));
		}
		builder.create().show();
	}

	@Override
	public void onAppFound(ApkInfo apkInfo) {
		// Message 1 carries the found ApkInfo as its obj, so the adapter is touched when the
		// handler processes it rather than inside the scanner callback.
		handler.obtainMessage(1, apkInfo).sendToTarget();
	}

	int getApkCount() {
		return adapter.getTotalChildCount();
	}

	long getApkTotalSize() {
		return adapter.getTotalSize();
	}

	void updateSummary(int count, long totalSize) {
		statusText.setText(getString(R.string.apk_files_summary, count, SizeFormatter.format(totalSize)));
	}

	@Override
	public void applySort(SortType type, boolean asc) {
		adapter.sortChildren(type, asc);
	}

	@Override
	public void onPackageAdded(String packageName, int uid) {
		// Package install, change and removal all run the same lookup, so any of these events
		// re-adds the APK entries filed under that package name.
		addApksByCategory(packageName);
	}

	@Override
	public void onPackageChanged(String packageName, int uid, String[] components) {
		addApksByCategory(packageName);
	}

	@Override
	public void onExternalApplicationsAvailable(String[] packages) {
	}

	@Override
	public boolean onPackageRestarted(Intent intent, String packageName, int uid, boolean dataRemoved) {
		return false;
	}

	@Override
	public void refresh() {
		// With an empty list both counts are 0, so the box ends up checked.
		if (adapter.getTotalChildCount() == adapter.getSelectedApps().size()) {
			selectAllCheckBox.setChecked(true);
		} else {
			selectAllCheckBox.setChecked(false);
		}

		// showPermissionAlert disables the clean button, so nothing is saved while the permission
		// warning is up.
		if (cleanButton.isEnabled()) {
			AppPreferences.setApkCount(adapter.getTotalChildCount());
			AppPreferences.setApkSize(adapter.getTotalSize());
		}
	}

	@Override
	public void onPackageRemoved(String packageName, int uid) {
		addApksByCategory(packageName);
	}

	@Override
	public void onExternalApplicationsUnavailable(String[] packages) {
	}

	@Override
	public void onSearchFinished() {
		if (handler != null) {
			handler.obtainMessage(2).sendToTarget();
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public View getContentView() {
		// Inflated once and reused; LayoutParams(-1, -2) mean match-parent width and wrap-content
		// height.
		if (groupHeader == null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			groupHeader = (ViewGroup) inflater.inflate(R.layout.app_manager_group, null);
			groupHeader.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
		}
		return groupHeader;
	}

	@Override
	public void loadData() {
		Context context = getActivity();
        // Scanning needs the storage permission
        if (!PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Returning here leaves the current list and any warning bar unchanged.
            return;
        }
		if (handler != null) {
			// Message 0 is queued before the adapter is cleared and the scan starts, so the
			// handler receives it ahead of any message 1 from this scan.
			handler.obtainMessage(0).sendToTarget();
		}
		if (adapter != null) {
			adapter.clearAll();
		}
		if (apkScanner != null) {
			// When a warning was up, hiding it also clears the adapter; the new scan then refills
			// it.
			hidePermissionAlert();
			apkScanner.startSearch();
		}
	}

	public void showPermissionAlert(){
		// Below API 23, or when the fragment is not attached, nothing changes and permissionDenied
		// keeps its value.
		if (Build.VERSION.SDK_INT >= 23 && isAdded() && !isDetached()) {
			permissionDenied = true;
			TextView notifyMsg = (TextView) permAlertBar.findViewById(R.id.alert_msg);
			notifyMsg.setText(R.string.allow_storage_permission_tip);
			warningImage.setVisibility(View.VISIBLE);
			permAlertBar.setVisibility(View.VISIBLE);
			// Taps on the bar go to PermissionTutorialClickListener while the list, status area
			// and clean controls are hidden or disabled.
			permAlertBar.setOnClickListener(new PermissionTutorialClickListener(AppAPKFragment.this));
			statusLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			cleanButton.setEnabled(false);
			selectAllCheckBox.setChecked(false);
			selectAllCheckBox.setEnabled(false);
		}
	}

	public void hidePermissionAlert(){
		// Acts only after showPermissionAlert set permissionDenied, so calling it on a normal
		// screen does not clear the list.
		if (Build.VERSION.SDK_INT >= 23 && isAdded() && !isDetached() && permissionDenied) {
			permissionDenied = false;
			if (adapter != null) adapter.clearAll();
			permAlertBar.setVisibility(View.GONE);
			warningImage.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			cleanButton.setEnabled(true);
			selectAllCheckBox.setEnabled(true);
		}
	}

	public void refreshAll() {
	    // The second hidePermissionAlert call inside loadData does nothing, because this call has
	    // already cleared the flag.
	    hidePermissionAlert();
		loadData();
		setLoaded(true);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Clicking anywhere on a row flips its checkbox; a row without a holder is left alone, but
		// the click is still consumed.
		ChildViewHolder holder = (ChildViewHolder)v.getTag();
		if (holder != null) {
			holder.checkbox.setChecked(!holder.checkbox.isChecked());
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPageIndex(1);

		// Created here rather than in onCreateView, so the scanner outlives view recreation and is
		// stopped only in onDestroy.
		apkScanner = new ApkScanner(getActivity());
		apkScanner.setListener(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.app_apk_files_fragment_layout, null);

		listView = (PinnedHeaderExpandableListView) v.findViewById(R.id.listview_apk);
		// A new adapter is made for each view, and the fragment registers as its change listener.
		adapter = new AppListAdapter(this);
		adapter.setChangeListener(this);

		permAlertBar	= v.findViewById(R.id.perm_alert_bar);
		warningImage	= v.findViewById(R.id.img_warning);
		statusLayout	= v.findViewById(R.id.layout_status);

		progressBar		= (ProgressBar) 	v.findViewById(R.id.progressbar_scan);
		statusText		= (TextView) 	v.findViewById(R.id.tv_status);
		limitProgressBar	= (ProgressBar) v.findViewById(R.id.progressbar_limit);
		tooManyApksText	= (TextView) v.findViewById(R.id.tv_too_many_apks);

		listView.setAdapter(adapter);
		listView.setOnHeaderUpdateListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);

		packageMonitor = new PackageMonitor();
		// Registered with the view and unregistered in onDestroyView, so package events are
		// delivered only while the view exists.
		packageMonitor.register(getActivity(), false, this);

		// Runs right after setAdapter: any groups already present are expanded, and with none the
		// loop does nothing.
		int groupCount = listView.getCount();
		for (int i = 0; i < groupCount; i++) { //auto-expand all groups
			listView.expandGroup(i);
		}

		cleanButton = (Button) v.findViewById(R.id.btn_clean);
		selectAllCheckBox = (CheckBox) v.findViewById(R.id.checkbox_select_all_apks);
		cleanButton.setOnClickListener(new DeleteApkClickListener(AppAPKFragment.this));
		selectAllCheckBox.setOnClickListener(new SelectAllClickListener(AppAPKFragment.this));

        // Without the storage permission, the warning bar is shown if
        // AppPreferences.isPermissionGranted reports true for it. Otherwise the system request is
        // raised with request code 100.
        if (!PermissionHelper.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (AppPreferences.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionAlert();
            } else {
                List<String> permissions = new ArrayList();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Converts the list into the String[] that requestPermissions takes.
                String array[] = Arrays.copyOf(permissions.toArray(), permissions.size(), String[].class);
                PermissionHelper.requestPermissions(getActivity(), array, 100);
            }
        }
		return v;
	}

	@Override
	public void onDestroy() {
		if (apkScanner != null) {
			// Stopping the scan first keeps it from posting into a handler whose queue is cleared
			// next.
			apkScanner.stop();
		}
		if (handler != null) {
			// A null token removes every pending callback and message.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call in onCreateView.
		if (packageMonitor != null)
			packageMonitor.unregister();
		super.onDestroyView();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Toggles by hand and returns true, so the list's own toggle does not also run and undo
		// it.
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
		} else {
			parent.expandGroup(groupPosition);
		}

		GroupViewHolder.setExpanded(v, parent.isGroupExpanded(groupPosition));
		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// ApkInfo carries no usage data, so the frequency sort is hidden on this page.
		menu.findItem(R.id.menu_sort_by_freq).setVisible(false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		final Context context = getActivity();
		final boolean permissionGranted = PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A reload happens only when a denial was shown earlier and the permission is now held.
		// The select-all box is reset whenever a denial had been shown, whether or not the
		// permission has since been granted.
		if (permissionDenied) {
			// Permission granted, load data
			if (permissionGranted) {
				loadData();
			}
			selectAllCheckBox.setChecked(false);
		}
	}
}
