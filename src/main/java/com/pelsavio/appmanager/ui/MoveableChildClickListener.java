/*
 * Opens the fragment's move dialog for the row at the captured group and child index when that
 * row's status area is clicked.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;

class MoveableChildClickListener implements View.OnClickListener {

    final MoveableAppListAdapter adapter;
    final int groupIndex;
    final int childIndex;

    MoveableChildClickListener(final MoveableAppListAdapter adapter, final int groupIndex, final int childIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onClick(final View v) {
        // The fragment is null when the adapter was built with a null host, and the click is then
        // ignored.
        if (adapter.fragment != null) {
            adapter.fragment.showMoveDialog(groupIndex, childIndex);
        }
    }
}
