/*
 * Click handler that records a parental-control trigger for account tracking and saves step 'E'
 * with the end-to-end tracker. It then starts the Login activity with the extra from_page set to
 * 101.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.tracker.E2ETracker;
import com.pelsavio.tmmssuite.tracker.AccountTracker;

class ParentalControlLoginClickListener
  implements View.OnClickListener
{
  final ParentalControlOptionFragment fragment;

  ParentalControlLoginClickListener(ParentalControlOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    AccountTracker.trackTriggerEvent(this.fragment.getActivity().getApplicationContext(), "fromParentalControl");
    E2ETracker.saveStep('E');
    Intent intent = new Intent();
    intent.setClass(this.fragment.getActivity(), Login.class);
    intent.putExtra("from_page", 101);
    // The activity is started through the fragment, not through its host activity.
    this.fragment.startActivity(intent);
  }
}
