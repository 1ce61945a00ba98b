/*
 * Polls memory use once a second while resumeCounter is below 1, dispatching a true status for
 * this tab when use reaches 80 percent and the tab is not current, and false otherwise. Once
 * resumeCounter reaches 1 it dispatches false and stops posting itself again.
 */
package com.pelsavio.optimizer.ui;

import com.pelsavio.optimizer.ui.util.DeviceClock;

final class MemoryPollingTask implements Runnable {
    
    final MemoryFragment fragment;
    
    MemoryPollingTask(MemoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.resumeCounter >= 1) {
            fragment.dispatchStatus(fragment.getTabIndex(), false);
        } else {
            if (fragment.totalMemory <= 0) {
                fragment.totalMemory = DeviceClock.getTotalMemory();
            }
            long availMemory = DeviceClock.getAvailableMemory(fragment.appContext);

            long t = fragment.totalMemory;
            // For example 3000 total and 600 available gives 2400 / 3000 = 0.8, so progress is 80
            // and a non-current tab is flagged.
            double k = Math.abs((t - availMemory) * 1.0 / t);
            int progress = (int) (k * 100);

            if (progress >= 80 && !fragment.isCurrentTab()) {
                fragment.dispatchStatus(fragment.getTabIndex(), true);
            } else {
                fragment.dispatchStatus(fragment.getTabIndex(), false);
            }
            fragment.handler.postDelayed(this, 1000);
        }
    }
    
}
