/*
 * Forwards a tap on a child row's status area to the fragment's showUninstallDialog, passing the
 * row's group and child positions.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;

class ChildClickListener implements View.OnClickListener {

    final UninstallListAdapter adapter;

    final int groupPosition;

    final int childPosition;

    ChildClickListener(UninstallListAdapter adapter, int groupPosition,
            int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // The adapter's fragment is null when the adapter was constructed with null, and in that
        // case the tap does nothing.
        if (adapter.fragment != null) {
            adapter.fragment.showUninstallDialog(groupPosition, childPosition);
        }
    }

}
