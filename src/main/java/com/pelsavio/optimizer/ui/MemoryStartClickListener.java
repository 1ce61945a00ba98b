/*
 * Click handler that starts a MemoryCleanThread and increments resumeCounter, which
 * MemoryOptimizeClickListener and MemoryPollingTask read to tell that a clean has begun, then
 * records a MemoryOptimize button-click event.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.EntrySource;

final class MemoryStartClickListener implements View.OnClickListener {
    
    final MemoryFragment fragment;
    
    MemoryStartClickListener(MemoryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        MemoryCleanThread cleanThread = new MemoryCleanThread(fragment, fragment.appContext);
        cleanThread.start();
        fragment.resumeCounter++;
        AnalyticsTracker.trackEvent(fragment.getActivity(), AnalyticsTracker.TYPE_BUTTON_CLICK,
                EntrySource.getSourceName(), "MemoryOptimize", 1);
    }

}
