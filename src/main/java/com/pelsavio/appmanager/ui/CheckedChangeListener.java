/*
 * Copies a row checkbox's state into the cache flag of the item at the captured group and child
 * index. It then refreshes the adapter, so getCheckedIds later sees the change.
 */
package com.pelsavio.appmanager.ui;

import android.widget.CompoundButton;

import com.pelsavio.appmanager.model.AppLocationInfo;

import java.util.List;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MoveableAppListAdapter adapter;
    final int groupIndex;
    final int childIndex;

    CheckedChangeListener(final MoveableAppListAdapter adapter, final int groupIndex, final int childIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        ((AppLocationInfo) ((List) adapter.children.get(groupIndex)).get(childIndex)).setHasCache(isChecked);
        adapter.notifyDataSetChanged();
    }
}
