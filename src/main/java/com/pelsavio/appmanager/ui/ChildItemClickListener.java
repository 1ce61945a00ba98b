/*
 * Click handler bound to one APK list row by its group and child index; it asks the adapter's
 * fragment to show that APK's detail, and does nothing when the adapter has no fragment.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;

class ChildItemClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final int groupIndex;
    final int childIndex;

    ChildItemClickListener(AppListAdapter adapter, int groupIndex, int childIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    public void onClick(View v) {
        if (adapter.fragment != null)
            adapter.fragment.showApkDetail(groupIndex, childIndex);
    }
}
