/*
 * Click handler that logs a button-click analytics event, using the host activity's simple class
 * name as the category, and then opens the fragment's exception list in mode 2.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class ParentalControlApprovedListClickListener
  implements View.OnClickListener
{
  final ParentalControlOptionFragment fragment;

  ParentalControlApprovedListClickListener(ParentalControlOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    AnalyticsTracker.trackEvent(this.fragment.getActivity().getApplicationContext(), AnalyticsTracker.BUTTON_CLICK, this.fragment.getActivity().getClass().getSimpleName(), "ParentalControls_ApprovedLList", 1);

    // Mode 2 is the approved list, and the blocked-list listener passes 1; the add dialog picks
    // its message by the same split.
    this.fragment.openBwList(2);
  }
}
