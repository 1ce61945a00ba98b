/*
 * Click handler that reads whether the app may draw overlays and whether it has usage-stats
 * access. It passes both results to the fragment's handlePermissionState, which decides what to
 * show.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.util.PermissionHelper;

class ParentalControlToggleClickListener
  implements View.OnClickListener
{
  final ParentalControlOptionFragment fragment;

  ParentalControlToggleClickListener(ParentalControlOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    boolean canDrawOverlays = PermissionHelper.canDrawOverlays(this.fragment.context);
    boolean hasUsageStats = PermissionHelper.hasUsageStatsPermission(this.fragment.context);
    this.fragment.handlePermissionState(canDrawOverlays, hasUsageStats);
  }
}
