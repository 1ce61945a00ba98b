/*
 * Starts PreInstalledAppsActivity from the adapter's context when the header of the uninstall list
 * is tapped.
 */
package com.pelsavio.appmanager.ui;

import android.content.Intent;
import android.view.View;

class PreInstalledClickListener implements View.OnClickListener {

    final UninstallListAdapter adapter;
    
    PreInstalledClickListener(UninstallListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is the fragment's activity, so the intent can be started from it
        // without adding a new-task flag.
        final Intent intent = new Intent(adapter.context, PreInstalledAppsActivity.class);
        adapter.context.startActivity(intent);
    }

}
