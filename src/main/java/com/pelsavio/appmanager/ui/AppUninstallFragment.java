/*
 * Lists installed apps in an expandable list so the user can pick apps to remove, and shows their
 * count and total size. AppListLoader does the scan and reports each app through onItemFound and
 * the end of the scan through onFinished. Both post coded messages to the handler instead of
 * touching views directly, and loadData starts the cycle by clearing the adapter, posting code 0
 * and starting the scan. PackageMonitor callbacks keep the list in step with installs and
 * removals. removedPackages is rechecked in onResume to drop apps that have since left the device
 * entirely.
 */
package com.pelsavio.appmanager.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsavio.appmanager.AppListLoader;
import com.pelsavio.appmanager.Refreshable;
import com.pelsavio.appmanager.SearchCallback;
import com.pelsavio.appmanager.model.RecentAppInfo;
import com.pelsavio.appmanager.util.PackageListener;
import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class AppUninstallFragment extends AppManagerBaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, SearchCallback, Refreshable, PackageListener {
  private PinnedHeaderExpandableListView listView;
  private AppListLoader appScanner;
  ProgressBar progressBar;
  TextView countText;
  TextView sizeText;
  UninstallListAdapter adapter;
  private View noUsageLayout;
  private View noUsageLolipopLayout;
  private View bodyLayout;
  Button uninstallButton;
  private PackageMonitor packageMonitor;
  // Packages removed for the current user that are still present on the device
  List<String> removedPackages = new ArrayList<>();

  /**
   * Receives message codes 0, 1 and 2 from loadData, onItemFound and onFinished. onDestroy drops
   * any still pending.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new UninstallHandler(this);
  
  /**
   * Opens the system uninstall screen through ACTION_DELETE with a URI such as
   * "package:com.example.app". Request code 1 is not matched in onActivityResult, so its result is
   * only logged there.
   */
  void startUninstall(String packageName) {
    Uri packageUri = Uri.parse("package:" + packageName);
    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
    startActivityForResult(uninstallIntent, 1);
  }
  
  @Override
  public void onFinished() {
    // Code 2 marks the end of the scan for the handler.
    handler.obtainMessage(2).sendToTarget();
  }
  
  public void showUninstallDialog(int groupIndex, int childIndex) {
    RecentAppInfo detailInfo = (RecentAppInfo) adapter.getChild(groupIndex, childIndex);
    String note = null;
    String noteMsg = null;
     // The note appears only on Lollipop and later for apps that are not single-user. Otherwise
     // both strings stay null when passed to buildPopupView.
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !detailInfo.isSingleUser()) {
       note = getString(R.string.note);
       noteMsg = getString(R.string.uninstall_for_all_desc);
     }
     String lastInvokeInfo = NotificationHelper.formatTime(detailInfo.getLastUsedTime());

    View dialogView = PopupViewBuilder.buildPopupView(getActivity(), null,
            detailInfo.getVersionName(),
            null, lastInvokeInfo,
            null,
            SizeFormatter.format(detailInfo.getAppSize()),
            note, noteMsg);

    // The confirm listener is given the chosen app info so it knows which package to act on;
    // cancel only dismisses.
    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(detailInfo.getAppName()).setView(dialogView)
            .setNegativeButton(R.string.cancel, new UninstallDismissListener(this))
            .setPositiveButton(R.string.uninstall, new UninstallConfirmListener(this, detailInfo)).create();
    dialog.show();
  }
  
  @Override
  public void onItemFound(RecentAppInfo recentAppInfo) {
    // The found app travels as the message object, so the handler adds it rather than this
    // callback.
    handler.obtainMessage(1, recentAppInfo).sendToTarget();
  }

  @Override
  @SuppressLint("InlinedApi")
  public void applySort(SortType type, boolean desc) {
    // Only the Freq sort depends on usage data. Below Lollipop the body shows only if the loader
    // already has usage data. On Lollipop and later it hides while usage access is still needed.
    // Any other sort hides both hint layouts, and the adapter is re-sorted in every case.
    if (type == SortType.Freq) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        if (appScanner.hasUsageData()) {
          noUsageLayout.setVisibility(View.GONE);
          bodyLayout.setVisibility(View.VISIBLE);
        } else {
          bodyLayout.setVisibility(View.GONE);
          noUsageLayout.setVisibility(View.VISIBLE);
        }
      } else if (appScanner.needsUsageAccess()) {
        bodyLayout.setVisibility(View.GONE);
        noUsageLolipopLayout.setVisibility(View.VISIBLE);
      } else {
        noUsageLolipopLayout.setVisibility(View.GONE);
        bodyLayout.setVisibility(View.VISIBLE);
      }
    } else {
      noUsageLayout.setVisibility(View.GONE);
      noUsageLolipopLayout.setVisibility(View.GONE);
      bodyLayout.setVisibility(View.VISIBLE);
    }
    adapter.sortItems(type, desc);
  }
  
  @Override
  public void onPackageAdded(String packageName, int uid) {
    Logger.info("onPackageAdded: " + packageName + ", reason: " + uid);
    // The app's own package is never listed.
    if(!packageName.equals(getActivity().getPackageName())) {
      PackageManager packageManager = PackageUtil.getPackageManager();
      try {
        // The old entry is removed before re-adding, so an update to an already listed app does
        // not leave a duplicate row. Any lookup failure is logged and leaves the entry removed.
        adapter.removeItem(packageName);
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
        RecentAppInfo appInfo = appScanner.createAppInfo(packageInfo);
        if (appInfo != null) {
          adapter.addItem(appInfo, true);
        }
      } catch (Exception e) {
        e.printStackTrace(); 
        Logger.error("onPackageAdded: " + packageName + " is not found");
      }
    }
  }
  
  @Override
  public void onPackageChanged(String packageName, int uid, String[] components) {
    Logger.info("onPackageChanged: " + packageName + ", uid: " + uid);
  }
  
  @Override
  public void onExternalApplicationsAvailable(String[] packages) {}
  
  @Override
  public boolean onPackageRestarted(Intent intent, String packageName, int uid, boolean killed) {
    return false;
  }
  
  @Override
  public void refresh() {
    // The totals are saved to preferences only while the uninstall button is enabled.
    countText.setText("" + adapter.countItems());
    sizeText.setText(SizeFormatter.format(adapter.getTotalSize()));
    if (uninstallButton.isEnabled()) {
      AppPreferences.saveUninstallCount(adapter.countItems());
      AppPreferences.saveUninstallSize(adapter.getTotalSize());
    }
  }
  
  @Override
  public void onPackageRemoved(String packageName, int uid) {
    Logger.info("onPackageRemoved: " + packageName + ", reason: " + uid);
    // The entry always goes first. For any uid value other than 1, the package is looked up again
    // with GET_UNINSTALLED_PACKAGES, which still finds a package removed for this user but kept on
    // the device. A non-single-user result is re-added and recorded in removedPackages, and a
    // failed lookup is ignored silently.
    adapter.removeItem(packageName);
    if (uid != 1) {
      PackageManager packageManager = PackageUtil.getPackageManager();
      try {
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS);
        RecentAppInfo appInfo = appScanner.createAppInfo(packageInfo);
        if (appInfo != null && !appInfo.isSingleUser()) {
          removedPackages.add(packageName);
          adapter.addItem(appInfo, true);
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void onExternalApplicationsUnavailable(String[] packages) {}
  
  @Override
  public void loadData() {
    // Each step is null-checked because loadData may be called before onCreate or onCreateView
    // have set these fields.
    if (adapter != null) {
      adapter.clearItems();
    }
    if (handler != null) {
      handler.obtainMessage(0).sendToTarget();
    }
    if (appScanner != null) {
      appScanner.startScan();
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.debug("requestCode: " + requestCode + ", resultCode: " + resultCode);
    switch (requestCode) {
      // Only request 12031 is handled. Fresh usage stats go to the adapter only when non-empty,
      // and the list is re-sorted only under the Freq sort so its layouts and order pick up the
      // new data.
      case 12031:
        Map usages = appScanner.loadUsageStats(getActivity());
        if (usages != null && !usages.isEmpty()) {
          adapter.applyUsageStats(usages);
          if (getSortType() == SortType.Freq) {
            applySort(getSortType(), isDescending());
          }
        }
        break;
    }
  }
 
  @Override
  public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
    // The row's checkbox is toggled through the holder stored in its tag. A row without a holder
    // is ignored, and returning true consumes the click.
    ChildViewHolder holder = (ChildViewHolder) view.getTag();
    if (holder != null) {
      holder.checkbox.setChecked(!holder.checkbox.isChecked());
    }
    return true;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    // Consuming every group click keeps groups from collapsing when their header is tapped.
    return true;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPageIndex(0);
    // The loader is built here rather than with the view, so it outlives view recreation and is
    // released only in onDestroy.
    appScanner = new AppListLoader(getActivity());
    appScanner.setCallback(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A null parent is passed, which the class-level InflateParams suppression covers.
    View view = inflater.inflate(R.layout.app_uninstall_fragment_layout, null);
    listView = (PinnedHeaderExpandableListView) view.findViewById(R.id.listview_uninstall);
    progressBar = (ProgressBar) view.findViewById(R.id.progressbar_scan);
    countText = (TextView) view.findViewById(R.id.tv_scan_num);
    sizeText = (TextView) view.findViewById(R.id.tv_scan_size);
    noUsageLayout = view.findViewById(R.id.layout_no_usage);
    noUsageLolipopLayout = view.findViewById(R.id.layout_no_usage_lolipop);
    bodyLayout = view.findViewById(R.id.layout_body);
    // Starts on the body layout; applySort switches to a hint layout later if usage data is
    // missing.
    bodyLayout.setVisibility(View.VISIBLE);
    noUsageLayout.setVisibility(View.GONE);
    noUsageLolipopLayout.setVisibility(View.GONE);
    adapter = new UninstallListAdapter(this);
    adapter.setSelectionListener(this);
    listView.setAdapter(adapter);
    // With a null listener the list never gets a header view, so no pinned header is drawn.
    listView.setOnHeaderUpdateListener(null);
    listView.setOnChildClickListener(this);
    listView.setOnGroupClickListener(this);
    // Registered along with the view and unregistered in onDestroyView, so package events stop
    // once the views they update are gone.
    packageMonitor = new PackageMonitor();
    packageMonitor.register(getActivity(), false, this);
    // Expands groups up to the list's current flat item count, taken before any scan results
    // arrive.
    int groupCount = listView.getCount();
    for (int i = 0; i< groupCount; i++) {
      listView.expandGroup(i);
    }
    
    uninstallButton = (Button) view.findViewById(R.id.uninstall_btn);
    uninstallButton.setOnClickListener(new UninstallSelectedListener(this));
    
    TextView link = (TextView) view.findViewById(R.id.go_to_settings);
    link.setOnClickListener(new UsageAccessClickListener(this));
    return view;
  }

  @Override
  public void onDestroy() {
    if (appScanner != null) {
      appScanner.release();
    }
    if (handler != null) {
      // Pending scan messages are discarded so none reach the views after destruction.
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
  public void onResume() {
    // A package recorded in removedPackages whose lookup now throws NameNotFoundException is gone
    // for every user. It is removed from the adapter and collected for removal from the list
    // afterwards. The second loop avoids changing removedPackages while iterating over it, which
    // would throw ConcurrentModificationException.
    List<String> uninstalledPackages = new ArrayList<>();
    for (String packageName : removedPackages) {
      PackageManager packageManager = PackageUtil.getPackageManager();
      try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS);
      } catch (PackageManager.NameNotFoundException e) {
        adapter.removeItem(packageName);
        uninstalledPackages.add(packageName);
      }
    }
    for (String uninstalledPackage : uninstalledPackages) {
      removedPackages.remove(uninstalledPackage);
    }
    uninstalledPackages.clear();
    super.onResume();
  }
}
