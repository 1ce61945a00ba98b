/*
 * Exit button handler. With no pending edits it simply finishes the activity. With edits it
 * refuses to leave while no option is set, showing a short toast; otherwise it saves the settings
 * before finishing.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;
import android.widget.Toast;

import com.pelsavio.optimizer.ui.util.PhoneFeatureStrings;

class ExitClickListener implements View.OnClickListener
{
  final AdvancedJAFActivity activity;

  ExitClickListener(AdvancedJAFActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    if (activity.modified) {
      if (activity.isNoOptionSet())
      {
        Toast.makeText(activity.getApplicationContext(), 
            PhoneFeatureStrings.getInstance(activity.context).getJafNoSetTipId(), Toast.LENGTH_SHORT).show();
      }
      else
      {
        activity.saveSettings();
        activity.finish();
      }
    }
    else
      activity.finish();
  }
}
