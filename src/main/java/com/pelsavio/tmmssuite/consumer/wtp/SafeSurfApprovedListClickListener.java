/*
 * Click handler that logs a safe-surfing button-click analytics event under the host activity's
 * simple class name. It then opens the fragment's exception list in mode 2.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class SafeSurfApprovedListClickListener
  implements View.OnClickListener
{
  final SafeSurfOptionFragment fragment;

  SafeSurfApprovedListClickListener(SafeSurfOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    AnalyticsTracker.trackEvent(this.fragment.getActivity().getApplicationContext(), AnalyticsTracker.BUTTON_CLICK, this.fragment.getActivity().getClass().getSimpleName(), "SafeSurfing_ApprovedList", 1);

    // Mode 2 is the approved list; the blocked-list listener passes 1 for the same call.
    this.fragment.openBwList(2);
  }
}
