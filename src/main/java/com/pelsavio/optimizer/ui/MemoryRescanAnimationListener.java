/*
 * When the rescan animation ends, the memory screen returns to its pre-scan look: result views,
 * scanning image and done button are hidden, and the optimize button is re-enabled, labelled as
 * rescan and wired to scanClickListener.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;
import android.view.animation.Animation;

import com.pelsavio.optimizer.ui.util.DeviceClock;
import com.pelsavio.tmmspersonal.isp.full.R;

final class MemoryRescanAnimationListener implements Animation.AnimationListener {
      
    final MemoryFragment fragment;
      
    MemoryRescanAnimationListener(MemoryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.translucenceImage.setVisibility(View.GONE);
        fragment.resultLayout.setVisibility(View.GONE);
        fragment.scanningImage.setVisibility(View.GONE);
        fragment.doneButton.setVisibility(View.GONE);
        fragment.doneButton.setEnabled(false);
          
        fragment.optimizeButton.setEnabled(true);
        fragment.optimizeButton.setVisibility(View.VISIBLE);
        fragment.optimizeButton.setTextColor(fragment.getResources().getColor(
                R.color.optimizer_common_text_color));

        fragment.optimizeButton.setText(R.string.optimizer_rescan);
          
        fragment.optimizeButton.setOnClickListener(fragment.scanClickListener);
  
        fragment.infoText.setVisibility(View.VISIBLE);
        // Passing zero for every side removes any drawable left on the info text.
        fragment.infoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        fragment.infoText.setTextColor(fragment.getResources().getColor(
                R.color.charcoal));
        // The info line fills memory_meter_info with releasedMemory and totalMemory, both
        // formatted by DeviceClock.
        String tips = fragment.getString(
              R.string.memory_meter_info,
              DeviceClock.formatMemory(fragment.appContext, fragment.releasedMemory),
              DeviceClock.formatMemory(fragment.appContext, fragment.totalMemory));
        fragment.infoText.setText(tips);
            
        // The meter returns to the last computed progress.
        fragment.circleProgress.setProgress(fragment.progress);
            
        // Setting the adapter again makes the list rebuild its rows from processAdapter.
        fragment.processList.setAdapter(fragment.processAdapter);
    }

}
