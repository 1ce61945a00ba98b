/*
 * Click handler that logs a safe-surfing button-click analytics event under the host activity's
 * simple class name. It then opens the fragment's exception list in mode 1.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class SafeSurfBlockedListClickListener
  implements View.OnClickListener
{
  final SafeSurfOptionFragment fragment;

  SafeSurfBlockedListClickListener(SafeSurfOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    AnalyticsTracker.trackEvent(this.fragment.getActivity().getApplicationContext(), AnalyticsTracker.BUTTON_CLICK, this.fragment.getActivity().getClass().getSimpleName(), "SafeSurfing_BlockedList", 1);

    // Mode 1 is the blocked list; the approved-list listener passes 2 for the same call.
    this.fragment.openBwList(1);
  }
}
