/*
 * Page that lists apps by install location in a pinned-header expandable list, where apps can be
 * checked and moved. loadData posts message 0 to MoveableFragmentHandler, clears the adapter and
 * starts AppLocationLoader. The loader reports each item through onItemUpdated, which posts
 * message 1 with the item, and refreshList posts message 2. A PackageMonitor registered in
 * onCreateView adds or removes rows as packages are installed or removed. Packages gathered in
 * pendingPackages are re-checked in onResume and re-added if their location changed. Confirming a
 * move in showMoveDialog goes to MoveFileConfirmListener.
 */
package com.pelsavio.appmanager.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.actionbarsherlock.view.Menu;
import com.pelsavio.appmanager.AppLoadListener;
import com.pelsavio.appmanager.AppLocationLoader;
import com.pelsavio.appmanager.Refreshable;
import com.pelsavio.appmanager.model.AppGroup;
import com.pelsavio.appmanager.model.AppLocationInfo;
import com.pelsavio.appmanager.model.InstallLocation;
import com.pelsavio.appmanager.util.PackageListener;
import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.HashSet;

public class AppMoveableFragment extends AppManagerBaseFragment
        implements AppLoadListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        PackageListener, Refreshable, ListActionCallback {

    private PinnedHeaderExpandableListView listView;
    /**
     * Package-private views and state are visible to the helper classes in this package that are
     * given this fragment.
     */
    CheckBox selectAllBox;
    Button moveButton;
    private PackageMonitor packageMonitor;
    @SuppressLint("HandlerLeak")
    private Handler handler = new MoveableFragmentHandler(this);
    MoveableAppListAdapter adapter;
    private AppLocationLoader packageLoader;
    private ViewGroup headerView;
    View statusLayout;
    /**
     * Package names here are re-checked in onResume and then cleared.
     */
    HashSet pendingPackages = new HashSet();

    @Override
    public void refreshList() {
        // Updates go through MoveableFragmentHandler as message 2 instead of touching the list
        // here.
        handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void onGroupToggled(int groupPosition) {
        // The pinned header comes from getContentView and is rebound to the toggled group; every
        // group's own header view then gets its expanded flag synced.
        AppGroup group = (AppGroup)adapter.getGroup(groupPosition);
        View view = getContentView();
        GroupViewHolder.bind(view, group);
        GroupViewHolder.setExpanded(view, listView.isGroupExpanded(groupPosition));
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            GroupViewHolder.setExpanded(((AppGroup)adapter.getGroup(i)).getHeaderView(),
                    listView.isGroupExpanded(i));
        }
        listView.requestLayout();
    }

    public void showMoveDialog(int groupPosition, int childPosition) {
        final AppLocationInfo info = (AppLocationInfo) adapter.getChild(groupPosition, childPosition);
        // The popup shows version, cache size, app size and impacts; Move hands the chosen info to
        // MoveFileConfirmListener.
        View view = PopupViewBuilder.buildPopupView(
                getActivity(), null, info.getVersionName(), null,
                NotificationHelper.formatSize(info.getCacheSize()), null,
                SizeFormatter.format(info.getAppSize()), null,
                info.getImpacts());
        new AlertDialog.Builder(getActivity())
                .setTitle(info.getAppName())
                .setView(view)
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
                .setPositiveButton(R.string.move, new MoveFileConfirmListener(this, info))
                .create().show();
    }

    @Override
    public void onItemUpdated(AppLocationInfo info) {
        // Each loaded item is queued to the handler as message 1 rather than added to the adapter
        // here.
        handler.obtainMessage(1, info).sendToTarget();
    }

    @Override
    public void applySort(SortType sortType, boolean descending) {
        adapter.sortItems(sortType, descending);
    }

    @Override
    public void onPackageAdded(String packageName, int uid) {
        // Installs of this app itself are ignored; a package that cannot be found is only logged.
        if (!packageName.equals(getActivity().getPackageName())) {
            PackageManager pm = PackageUtil.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName,
                        0);
                AppLocationInfo info = packageLoader.createInfo(packageInfo);
                adapter.addItem(info, true);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Logger.error("onPackageAdded: "
                        + packageName + " is not found");
            }
        }
    }

    @Override
    public void onPackageChanged(String packageName, int uid, String[] components) {
    }

    @Override
    public void onExternalApplicationsAvailable(String[] packages) {
    }

    @Override
    public boolean onPackageRestarted(Intent intent, String packageName, int uid, boolean blockreplace) {
        return false;
    }

    @Override
    public void refresh() {
        // Select-all is checked only when every item is checked; with 0 items and 0 checked the
        // sizes are equal, so it is checked too.
        if (adapter.getTotalItemCount() == adapter.getCheckedIds().size()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
    }

    @Override
    public void onPackageRemoved(String packageName, int uid) {
        adapter.removeItem(packageName);
    }

    @Override
    public void onExternalApplicationsUnavailable(String[] packages) {
    }

    @SuppressLint("InflateParams")
    @Override
    public View getContentView() {
        // Inflated once and reused as the pinned header; since it has no parent at inflation, list
        // layout params are set by hand.
        if (headerView == null) {
            headerView = (ViewGroup) LayoutInflater
                    .from(getActivity()).inflate(
                            R.layout.app_manager_group, null);
            headerView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        return headerView;
    }

    @Override
    public void loadData() {
        // Order: signal the handler, empty the list, then start the loader; each step checks for
        // null because the fields are set in different lifecycle callbacks.
        if (handler != null) {
            handler.obtainMessage(0).sendToTarget();
        }
        if (adapter != null) {
            adapter.clearItems();
        }
        if (packageLoader != null) {
            packageLoader.load();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Tapping a row flips its checkbox, and returning true stops the default child handling.
        ChildViewHolder holder = (ChildViewHolder) v.getTag();
        if (holder != null) {
            holder.checkbox.setChecked(!holder.checkbox.isChecked());
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 2 is what isCurrentPage compares with the host's current tab before onStart loads
        // data.
        setPageIndex(2);
        // The loader is created per fragment and reports back to this fragment; onDestroy releases
        // it.
        packageLoader = new AppLocationLoader(getActivity());
        packageLoader.setListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_movable_fragment_layout,
                null);
        listView = (PinnedHeaderExpandableListView) rootView
                .findViewById(R.id.listview_move);
        adapter = new MoveableAppListAdapter(this);
        adapter.setChangeListener(this);
        statusLayout = rootView.findViewById(R.id.layout_status);
        listView.setAdapter(adapter);
        listView.setOnHeaderUpdateListener(this);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);

        // monitor package changes
        packageMonitor = new PackageMonitor();
        // Registered with the view and unregistered in onDestroyView, so package callbacks match
        // the view's lifetime.
        packageMonitor.register(getActivity(), false, this);

        // expand groups
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }

        moveButton = (Button) rootView.findViewById(R.id.btn_move);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.checkbox_select_all_moveable_apps);
        moveButton.setOnClickListener(new MoveClickListener(this));
        selectAllBox.setOnClickListener(new MoveableSelectAllListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releasing the loader and dropping queued handler messages stops updates from arriving
        // after destroy.
        if (packageLoader != null) {
            packageLoader.release();
        }
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (packageMonitor != null) {
            packageMonitor.unregister();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Toggles the group manually and returns true so the default handling is skipped, then
        // updates the row's expand indicator.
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
        // Frequency sorting is hidden on this page.
        menu.findItem(R.id.menu_sort_by_freq).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // re-check the install location of pending packages
        if (pendingPackages != null && pendingPackages.size() > 0) {
            // For each pending package still listed, the install location is read again; if it
            // changed, the item is removed, updated and re-added, e.g. an app moved to external
            // storage is re-added with its new location.
            for (String packageName: (HashSet<String>) pendingPackages) {
                AppLocationInfo item = adapter.findItem(packageName);
                if (item != null) {
                    InstallLocation location = packageLoader.getInstallLocation(packageName);
                    if (item.getLocation() != location) {
                        adapter.removeItem(packageName);
                        item.setLocation(location);
                        adapter.addItem(item, true);
                    }
                }
            }
            pendingPackages.clear();
        }
    }
}
