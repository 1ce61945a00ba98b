/*
 * Applies scan progress messages to the move fragment on this handler's thread. what 0 disables
 * the move button. what 1 adds the AppLocationInfo carried in obj to the adapter without sorting.
 * what 2 hides the status layout, sorts once with the fragment's current sort type and direction,
 * and re-enables the button. Any other what is ignored.
 */
package com.pelsavio.appmanager.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsavio.appmanager.model.AppLocationInfo;

class MoveableFragmentHandler extends Handler {

    final AppMoveableFragment fragment;

    MoveableFragmentHandler(AppMoveableFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Messages arriving after the fragment was removed or detached are dropped, so none of its
        // views are touched then.
        if (!fragment.isAdded() || fragment.isDetached()) {
            return;
        }
        
        switch (msg.what) {
        // scan started
        case 0:
            fragment.moveButton.setEnabled(false);
            break;

        // new item found
        case 1:
            AppLocationInfo item = (AppLocationInfo) msg.obj;
            // Passing false avoids a sort for each item; the single applySort when the scan
            // finishes orders the whole list.
            fragment.adapter.addItem(item, false);
            break;

        // scan finished
        case 2:
            fragment.statusLayout.setVisibility(View.GONE);
            fragment.applySort(fragment.getSortType(), fragment.isDescending());
            fragment.moveButton.setEnabled(true);
            break;

        default:
            break;
        }
    }

}
