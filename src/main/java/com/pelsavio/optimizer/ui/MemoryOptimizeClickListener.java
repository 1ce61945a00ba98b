/*
 * Click handler for the optimize button: while resumeCounter is below 1 it starts a scan; once a
 * clean has started it sets UN_OPTIMIZEABLE, removes refreshTask from the handler and dispatches a
 * false status for this tab.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;

final class MemoryOptimizeClickListener implements View.OnClickListener {

    final MemoryFragment fragment;
    
    MemoryOptimizeClickListener(MemoryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.resumeCounter >= 1) {
            fragment.setStatus(ScanState.UN_OPTIMIZEABLE);
            fragment.updateState(ScanState.UN_OPTIMIZEABLE);
            fragment.handler.removeCallbacks(fragment.refreshTask);
            fragment.dispatchStatus(fragment.getTabIndex(), false);
        } else {
            fragment.startScan();
        }
    }

}
