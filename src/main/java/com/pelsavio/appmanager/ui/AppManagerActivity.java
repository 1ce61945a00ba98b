/*
 * Hosts the app-manager screen, a ViewPager of pages with a tab strip and a sort menu whose icons
 * the pages keep current through updateSortMenu. onCreate builds the tab list: the uninstall page
 * always, and the APK page only when external storage is mounted or the SDK is M or newer. The
 * starting tab comes from the "tab_tag" extra, both at creation and in onNewIntent. On first use a
 * global-layout listener is registered on the decor view. The sort button position is measured
 * into the static fields that AppManagerTipsActivity reads to place its highlight, and that
 * activity is launched from showTipsIfNeeded and onResume.
 */
package com.pelsavio.appmanager.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.appmanager.util.SdcardUtil;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.menu.MenuHelper;
import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.PermissionHelper;

import java.util.ArrayList;

public class AppManagerActivity extends TrackedActivity {
    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    private ArrayList tabs = new ArrayList();
    private ActionBar actionBar;
    private MenuHelper sortHandler;
    /**
     * Shared with AppManagerTipsActivity; after measuring, sortButtonLocation[0] holds the
     * button's horizontal centre, and 0 means it has not been measured yet.
     */
    public static int sortButtonWidth = 0;
    public static int[] sortButtonLocation = new int[2];
    /**
     * Stays null until onCreateOptionsMenu runs, so the sort-icon methods return early before
     * then.
     */
    private Menu optionsMenu;


    /**
     * The tab index travels as the "tab_tag" extra; selectTab turns an out-of-range value into 0.
     */
    public static void start(Context ctx, int tab) {
        Intent intent = new Intent(ctx, AppManagerActivity.class);
        intent.putExtra("tab_tag", tab);
        ctx.startActivity(intent);
    }

    /**
     * An active item gets a direction icon chosen by descending, and an inactive item gets the
     * neutral sort icon; the item is also allowed to show in the bar with text.
     */
    private void updateSortIcon(int menuId, boolean active, boolean descending) {
        if (optionsMenu == null) {
            return;
        }
        MenuItem item = optionsMenu.findItem(menuId);
        if (item == null) {
            return;
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        if (active) {
            item.setIcon(descending ? R.drawable.menu_sort_asc : R.drawable.menu_sort_desc);
        } else {
            item.setIcon(R.drawable.menu_sort);
        }
    }

    private void selectTab(Intent intent) {
        if (intent == null) {
            viewPager.setCurrentItem(0);
            return;
        }

        // For example, tab_tag 1 with only the uninstall tab present gives tabs.size() 1, so
        // option falls back to 0.
        int option = intent.getIntExtra("tab_tag", 0);
        // verify the option
        if (option < 0 || option >= tabs.size()) {
            option = 0;
        }
        viewPager.setCurrentItem(option);
    }

    // for first time flow
    public void showTipsIfNeeded() {
        // ignore if the tips are shown before
        if (!AppPreferences.isAppManFirstUse()) {
            return;
        }
        try {
            // get the sort button location and width
            if (sortButtonLocation[0] == 0) {
                View v = findViewById(R.id.app_man_sort);
                if (v != null) {
                    v.getLocationOnScreen(sortButtonLocation);
                    sortButtonWidth = v.getWidth();
                    Logger.debug("x: " + sortButtonLocation[0] + ", y: "
                            + sortButtonLocation[1] + ", width: " + sortButtonWidth);
                    // Shifts x from the left edge to the centre, e.g. x 600 and width 96 give 648.
                    sortButtonLocation[0] += sortButtonWidth / 2;
                }
            }
            // show the tips
            if (sortButtonLocation[0] > 0) {
                Intent intent = new Intent(this, AppManagerTipsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSortMenu(int menuId, boolean descending) {
        if (optionsMenu == null) {
            return;
        }

        // Each of the four sort items is refreshed, and only the one matching menuId is drawn as
        // active.
        Integer[] menuIdList = {R.id.menu_sort_by_date, R.id.menu_sort_by_size, R.id.menu_sort_by_name, R.id.menu_sort_by_freq};
        for (int itemId: menuIdList) {
            updateSortIcon(itemId, menuId == itemId, descending);
        }
    }

    public int getCurrentTab() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_manager_layout);
        sortHandler = new MenuHelper(this);
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.app_manager);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Tab order matters: index 0 is the uninstall page and index 1 the APK page, which
        // onRequestPermissionsResult and onResume address by index.
        tabs.add(new PageEntry(getString(R.string.uninstall), AppUninstallFragment.class, null));

        if (SdcardUtil.isExternalStorageMounted() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabs.add(new PageEntry(getString(R.string.apk_files), AppAPKFragment.class, null));
        } else {
            // reset the count
            AppPreferences.setAppManApkNum(0);
            // Without an APK tab the stored APK count and size are reset to zero.
            AppPreferences.setAppManApkSize(0L);
        }

        pagerAdapter = new AppManagerPagerAdapter(this, tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the tab count keeps every page created while swiping.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tabindicator);
        tabIndicator.setViewPager(viewPager);
        // The adapter is also cast to a page-change listener, so AppManagerPagerAdapter must
        // implement that interface.
        tabIndicator.setOnPageChangeListener((ViewPager.OnPageChangeListener) pagerAdapter);

        viewPager.setCurrentItem(0);
        // A lone tab needs no indicator strip.
        if (tabs.size() == 1) {
            tabIndicator.setVisibility(View.GONE);
        }

        // Applies the launch intent's tab after the default selection of page 0.
        selectTab(getIntent());

        // show the first time tips, for first time only
        if (!AppPreferences.isAppManFirstUse()) {
            return;
        }

        try {
            // The tips need the laid-out sort button, so work is deferred to a layout listener
            // that gets the observer; any failure is only logged.
            final ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
            if (observer != null && observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new LayoutOnceListener(this, observer));
            }
        } catch (Exception e) {
            Logger.debug("Failed to create ViewTreeObserver");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.sort_type_menu, menu);
        inflater.inflate(R.menu.main_page_menu, menu);
        // Kept so updateSortIcon and onPrepareOptionsMenu can find items later.
        optionsMenu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a tips overlay that is still showing when its host goes away.
        AppManagerTipsActivity.finishIfShowing();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        selectTab(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                return true;
            // Sort items go to the superclass so the pages' own onOptionsItemSelected can toggle
            // and apply the sort.
            case R.id.menu_sort_by_size:
            case R.id.menu_sort_by_date:
            case R.id.menu_sort_by_name:
            case R.id.menu_sort_by_freq:
                return super.onOptionsItemSelected(item);
            default:
                // Any other item, apart from home, goes to the shared MenuHelper.
                sortHandler.handleMenuItem(itemId);
                return true;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the sort button always visible, then lets MenuHelper adjust the rest of the menu.
        MenuItem item = optionsMenu.findItem(R.id.app_man_sort);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        sortHandler.prepareMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Assumes the APK page is the second fragment held by AppManagerPagerAdapter.
        AppAPKFragment apkFragment = (AppAPKFragment)((AppManagerPagerAdapter) pagerAdapter)
                .getFragments().get(1);
        if (apkFragment != null) {
            switch (requestCode) {
                // Request code 100: if every permission was granted the APK page reloads,
                // otherwise it shows its permission alert.
                case 100: {
                    if (PackageUtil.isAllGranted(grantResults)) {
                        apkFragment.refreshAll();
                    } else {
                        apkFragment.showPermissionAlert();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // show the tips if required
        if (AppPreferences.isAppManFirstUse() && sortButtonLocation[0] > 0) {
            Intent intent = new Intent(this, AppManagerTipsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // We may have lost this permission, update the tab indicator drawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and newer, tab 1 shows a red dot while write-storage permission is missing; 0
            // clears the drawable.
            if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                tabIndicator.setTabDrawable(1, 0);
            } else {
                tabIndicator.setTabDrawable(1, R.drawable.icon_red_point);
            }
        }
    }
}
