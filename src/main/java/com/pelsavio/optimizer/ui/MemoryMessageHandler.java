/*
 * Applies scan and clean progress to the memory screen on the handler's thread. Message 2 adds a
 * scanned process, 3 ends the scan, 4 removes one cleaned row and 5 finishes the clean; other
 * codes do nothing. Every case that changes usedMemory recomputes the circle progress as a
 * percentage of totalMemory, and cases 3 and 5 store usedMemory in PreferenceStore.
 */
package com.pelsavio.optimizer.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsavio.optimizer.storage.PreferenceStore;

@SuppressLint("HandlerLeak")
final class MemoryMessageHandler extends Handler {
    
    final MemoryFragment fragment;
    
    MemoryMessageHandler(MemoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
              
            	AppItem item = (AppItem) msg.obj;
                fragment.usedMemory += item.getMemorySize();
                fragment.runningProcesses.add(item);
                fragment.processAdapter.notifyDataSetChanged();
                // Selecting the last row keeps the newest scanned process in view.
                fragment.processList.setSelection(fragment.runningProcesses.size() - 1);
                // The float cast avoids integer division: for example 1500 used of 4000 total
                // gives 0.375 * 100 = 37.5, truncated to 37.
                fragment.progress = (int) ((float) fragment.usedMemory / fragment.totalMemory * 100);
                fragment.circleProgress.setProgress(fragment.progress);
              
                break;
            case 3:
            
            	fragment.setStatus(ScanState.FINISHED_SCAN);
                fragment.processAdapter.setScanning(false);
                fragment.processAdapter.notifyDataSetChanged();
                fragment.processList.setSelection(0);
                // The running sum from the scan is replaced by total minus releasedMemory, which
                // the scan thread set to the available memory when it began.
                fragment.usedMemory  = fragment.totalMemory - fragment.releasedMemory;
                fragment.progress = (int) ((float) fragment.usedMemory / fragment.totalMemory * 100);
                fragment.circleProgress.setProgress(fragment.progress);
                // An empty process list switches the screen to UN_OPTIMIZEABLE instead of
                // FINISHED_SCAN.
                if (fragment.processAdapter.getCount() > 0) {
                    fragment.updateState(ScanState.FINISHED_SCAN);
                } else {
                    fragment.setStatus(ScanState.UN_OPTIMIZEABLE);
                    fragment.updateState(ScanState.UN_OPTIMIZEABLE);
                }
                PreferenceStore.setOptimizedMemoryUsed(fragment.usedMemory);
                
                break;
            case 4:
            
            	int p = (Integer) msg.obj;
                fragment.processList.setSelection(p);
                // getChildAt counts visible children, so p is offset by the first visible row.
                View v = fragment.processList.getChildAt(p - fragment.processList.getFirstVisiblePosition());
                fragment.animateRemoval(v, p);
                AppItem item2 = (AppItem) fragment.processAdapter.getItem(p);
                // Subtracting each removed process's size makes the meter drop row by row as the
                // clean proceeds.
                fragment.usedMemory = fragment.usedMemory - item2.getMemorySize();
                fragment.progress = (int) ((float) fragment.usedMemory / fragment.totalMemory * 100);
                fragment.circleProgress.setProgress(fragment.progress);
             
                break;
            case 5:
               
            	fragment.processAdapter.clearCheckedItems();
                fragment.setStatus(ScanState.FINISHED_CLEAN);
                fragment.updateState(ScanState.FINISHED_CLEAN);
                // releasedMemory becomes total minus what is still counted as used, the figure the
                // rescan screen later shows.
                fragment.releasedMemory = fragment.totalMemory - fragment.usedMemory;
                
                PreferenceStore.setOptimizedMemoryUsed(fragment.usedMemory);
                break;
            default :
            	
        }
    }
}
