/*
 * Keeps an APK row's checkbox state in its model by writing the new state into the ApkInfo at the
 * stored group and child indices, then telling the adapter to redraw.
 */
package com.pelsavio.appmanager.ui;

import android.widget.CompoundButton;

import com.pelsavio.appmanager.model.ApkInfo;

import java.util.List;

class GroupChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppListAdapter adapter;
    final int groupIndex;
    final int childIndex;

    GroupChildCheckListener(AppListAdapter adapter, int groupIndex, int childIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    /**
     * The indices are fixed when the listener is created, so the listener always updates whichever
     * item sits at that position in childLists.
     */
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        ((ApkInfo) ((List) adapter.childLists.get(groupIndex)).get(childIndex))
        .setChecked(checked);
        adapter.notifyDataSetChanged();
    }
}
