/*
 * Drives the uninstall screen from scan messages handled on this handler's thread. what 0 resets
 * the count to "0" and the size to "0KB", disables the uninstall button and shows the progress
 * bar. what 1 appends the RecentAppInfo from obj without sorting. what 2 re-enables the button,
 * hides the progress bar, sorts once, shows the adapter's totals, and stores the same count and
 * size in AppPreferences.
 */
package com.pelsavio.appmanager.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsavio.appmanager.model.RecentAppInfo;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

class UninstallHandler extends Handler {

    final AppUninstallFragment fragment;

    UninstallHandler(AppUninstallFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        
        // Messages for a fragment that is not added, or is detached, are dropped so none of its
        // views are touched.
        if (!fragment.isAdded() || fragment.isDetached()) {
            return;
        }
        
        switch (msg.what) {
        // scan started
        case 0:
            fragment.uninstallButton.setEnabled(false);
            fragment.countText.setText("0");
            fragment.sizeText.setText("0KB");
            fragment.progressBar.setVisibility(View.VISIBLE);
            break;

        // new item found
        case 1:
            RecentAppInfo appInfo = (RecentAppInfo) msg.obj;
            // Adding with sort false keeps each addition cheap; the single applySort in case 2
            // orders all the items.
            fragment.adapter.addItem(appInfo, false);
            break;

        // scan finished
        case 2:
            fragment.uninstallButton.setEnabled(true);
            fragment.progressBar.setVisibility(View.GONE);
            // Sorting runs before the totals are read. Neither count nor size depends on order, so
            // the displayed and stored figures match the unsorted data.
            fragment.applySort(fragment.getSortType(), fragment.isDescending());
            fragment.countText.setText(fragment.adapter.countItems() + "");
            fragment.sizeText.setText(SizeFormatter
                    .format(fragment.adapter.getTotalSize()));
            // The stored values equal the ones just displayed, because nothing else changes the
            // list between the two reads on this thread.
            AppPreferences.setAppManDownAppNum(fragment.adapter.countItems());
            AppPreferences
                    .setAppManDownAppSize(fragment.adapter.getTotalSize());
            break;

        default:
            break;
        }
        
    }
}
