/*
 * Worker thread that kills each checked process in the adapter, adds those processes' memory sizes
 * into lastReleased and counts them in optimizeType. Each kill sends message 4 with the row index
 * so the UI can animate that row, and message 5 follows once after the loop.
 */
package com.pelsavio.optimizer.ui;

import android.content.Context;

import java.util.List;

final class MemoryCleanThread extends Thread {
    
    final MemoryFragment fragment;
    Context context;

    public MemoryCleanThread(MemoryFragment fragment, Context context) {
        this.fragment = fragment;
        this.context=context;
    }
    
    @Override
    public void run() {
        fragment.lastReleased = 0l;
        fragment.optimizeType = 0;
        List<AppItem> values = fragment.processAdapter.getItems();
        for (int i = 0; i < values.size(); i++) {
            AppItem item = values.get(i);
            
            if (item.checked) {
                fragment.killProcess(item.getSummary());
                fragment.lastReleased += item.getMemorySize();
                fragment.optimizeType++;
                fragment.handler.obtainMessage(4, i).sendToTarget();
                
            }
        }
        // A negative total is clamped to zero before message 5 lets the UI read it.
        if (fragment.lastReleased < 0) {
            fragment.lastReleased = 0l;
        }
        fragment.handler.obtainMessage(5).sendToTarget();
    }
    
}
