/*
 * Positive-button handler for the schedule dialog. It reads the entered start and stop times into
 * the activity, then accepts them only when they differ.
 */
package com.pelsavio.optimizer.ui;

import android.view.View;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

class ScheduleConfirmListener
  implements View.OnClickListener
{
  final DialogShowListener showListener;

  ScheduleConfirmListener(DialogShowListener showListener)
  {
    this.showListener = showListener;
  }

  public void onClick(View v)
  {
    // Inputs are read and refreshed first because the check below compares the activity's hour and
    // minute fields.
    showListener.activity.readScheduleInputs();
    showListener.activity.refreshSchedule();
    Logger.debug("update Start/End schedule" + showListener.activity.startHour + " " + showListener.activity.stopHour + " " + showListener.activity.startMinute + " " + showListener.activity.stopMinute + " ");
    // Equal times, e.g. 22:00 to 22:00, show a conflict toast and leave the dialog open.
    if ((showListener.activity.startHour == showListener.activity.stopHour) && (showListener.activity.startMinute == showListener.activity.stopMinute))
    {
      Toast.makeText(showListener.activity.getApplicationContext(), showListener.activity.context.getResources().getString(R.string.jaf_schedule_conflict_tip), Toast.LENGTH_SHORT).show();
    }
    else
    {
      // Only a differing pair gets here: both schedules take the new times and the summary text is
      // rebuilt.
      showListener.activity.startSchedule.setTime(showListener.activity.startHour.intValue(), showListener.activity.startMinute.intValue());
      showListener.activity.stopSchedule.setTime(showListener.activity.stopHour.intValue(), showListener.activity.stopMinute.intValue());
      showListener.activity.scheduleText.setText(showListener.activity.getScheduleText());
      // The dialog is closed only on this branch, so a conflict keeps it open for correction.
      showListener.activity.scheduleDialog.dismiss();
    }
  }
}
