/*
 * Copies a row checkbox's new state into the matching RecentAppInfo through setHasCache, and
 * getSelectedItems later collects items by reading that flag back through hasCacheFlag.
 */
package com.pelsavio.appmanager.ui;

import android.widget.CompoundButton;

import com.pelsavio.appmanager.model.RecentAppInfo;

import java.util.List;

class ChildCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final UninstallListAdapter adapter;

    final int groupPosition;

    final int childPosition;
    
    ChildCheckedListener(UninstallListAdapter adapter, int groupPosition,
            int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The item is looked up in adapter.children when the box changes, not when the row was
        // bound. The change therefore applies to whatever item now sits at these positions.
        RecentAppInfo item = (RecentAppInfo) ((List) adapter.children.get(groupPosition))
                .get(childPosition);

        // Only items whose isSystemApp() is true get the flag written; for other items the
        // checkbox change is not recorded.
        if (item.isSystemApp()) {
            item.setHasCache(isChecked);
        }
    }

}
