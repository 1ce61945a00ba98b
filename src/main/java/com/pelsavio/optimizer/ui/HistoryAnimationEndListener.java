/*
 * Finishes an item's history animation. It detaches the animation from the view and the listener
 * from the item, sets the item's priority to 3 while a clean is running, and asks the history
 * fragment's handler to refresh its data.
 */
package com.pelsavio.optimizer.ui;

import android.util.Log;
import android.view.animation.Animation;
import android.widget.TextView;

import com.pelsavio.optimizer.ui.util.OptimizeItem;

class HistoryAnimationEndListener implements Animation.AnimationListener {
    final HistoryFragment fragment;
    final TextView view;
    final OptimizeItem dataSource;
    
    HistoryAnimationEndListener(HistoryFragment fragment, TextView view, OptimizeItem dataSource) {
    	this.fragment = fragment;
    	this.view = view;
    	this.dataSource = dataSource;
    }

    public void onAnimationEnd(Animation animation) {
        view.setAnimation(null);
        dataSource.setListener(null);
        
        // Priority changes only during CLEANNING; in any other state the item keeps its current
        // priority.
        if (fragment.getScanState() == ScanState.CLEANNING) {
        	dataSource.setPriority(3);
        }
        // 5: update data
        fragment.handler.obtainMessage(5).sendToTarget();
        Log.d("HistoryFragment", "onAnimationEnd");
    }

    public void onAnimationStart(Animation animation) {
    	Log.d("HistoryFragment", "onAnimationStart");
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
