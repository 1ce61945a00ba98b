/*
 * Base class for the app-manager pages; it holds each page's sort state and loads data lazily. The
 * sort state is a menu item id plus a descending flag, and static maps turn the id into a SortType
 * and a default direction. Picking the same sort item again flips the direction. Picking a
 * different one resets the direction to that item's default, then updates the host's icons and
 * calls the subclass's applySort. onStart calls loadData once, and only while this page is the
 * host's current tab.
 */
package com.pelsavio.appmanager.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public abstract class AppManagerBaseFragment extends SherlockFragment {
    private int pageIndex;
    private boolean loaded; // whether data is already loaded in the page
    /**
     * The page starts sorted by size with descending false.
     */
    public int sortMenuId = R.id.menu_sort_by_size;
    public boolean descending = false;

    /**
     * Raw maps keyed by Integer menu ids; both are filled once in the static block.
     */
    private static final Map sortTypeMap;
    private static final Map defaultAscendingMap;
    static {
        sortTypeMap = new HashMap();
        sortTypeMap.put(R.id.menu_sort_by_size, SortType.Size);
        sortTypeMap.put(R.id.menu_sort_by_date, SortType.Date);
        sortTypeMap.put(R.id.menu_sort_by_name, SortType.Name);
        sortTypeMap.put(R.id.menu_sort_by_freq, SortType.Freq);

        // Despite the map's name, getDefaultOrder's result is stored in descending, so size starts
        // with descending false and date, name and frequency with true.
        defaultAscendingMap = new HashMap();
        defaultAscendingMap.put(R.id.menu_sort_by_size, false);
        defaultAscendingMap.put(R.id.menu_sort_by_date, true);
        defaultAscendingMap.put(R.id.menu_sort_by_name, true);
        defaultAscendingMap.put(R.id.menu_sort_by_freq, true);
    }

    public SortType getSortType() {
        SortType sortType = (SortType)sortTypeMap.get(sortMenuId);
        // An id that is not in the map falls back to sorting by name.
        return sortType != null ? sortType : SortType.Name;
    }

    public boolean isDescending() {
        return descending;
    }

    public SortType getSortTypeForMenu(int menuId) {
        SortType sortType = (SortType) sortTypeMap.get(menuId);
        return sortType != null ? sortType : SortType.Name;
    }

    public boolean getDefaultOrder(int menuId) {
        Boolean descending = (Boolean) defaultAscendingMap.get(menuId);
        // An unmapped id yields true.
        return descending != null ? descending.booleanValue() : true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Compares the host's current tab with this page's index; a detached fragment reports false.
     */
    public boolean isCurrentPage() {
        AppManagerActivity activity = (AppManagerActivity) getActivity();
        if (activity != null) {
            int tag = activity.getCurrentTab();
            if (tag == getPageIndex()) {
                return true;
            }
        }
        return false;
    }

    public abstract void applySort(SortType sortType, boolean descending);
    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setLoaded(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        // Trace: state size/false, tap size → size/true; tap name → name/true (its default); tap
        // name again → name/false.
        if (itemId == sortMenuId) {
            descending = !descending;
        } else {
            descending = getDefaultOrder(itemId);
        }
        sortMenuId = itemId;
        SortType sortType = getSortTypeForMenu(sortMenuId);
        if (sortType != null) {
            ((AppManagerActivity)getActivity()).updateSortMenu(sortMenuId, descending);
            applySort(sortType, descending);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        AppManagerActivity activity = (AppManagerActivity)getActivity();
        // Each time the menu is prepared, the host's icons are redrawn from this page's sort
        // state.
        activity.updateSortMenu(sortMenuId, descending);
    }

    @Override
    public void onStart() {
        super.onStart();
        // if the page is already loaded or has not been selected, don't load data
        if (isCurrentPage() && !isLoaded()) {
            loadData();
            setLoaded(true);
        }
    }
}
