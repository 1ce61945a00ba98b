/*
 * Click handler that logs a button-click analytics event, using the host activity's simple class
 * name as the category, and then opens the fragment's exception list in mode 1.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class ParentalControlBlockedListClickListener
  implements View.OnClickListener
{
  final ParentalControlOptionFragment fragment;

  ParentalControlBlockedListClickListener(ParentalControlOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    AnalyticsTracker.trackEvent(this.fragment.getActivity().getApplicationContext(), AnalyticsTracker.BUTTON_CLICK, this.fragment.getActivity().getClass().getSimpleName(), "ParentalControls_BlockedList", 1);

    // Mode 1 is the blocked list, and the approved-list listener passes 2; the add dialog picks
    // its message by the same split.
    this.fragment.openBwList(1);
  }
}
