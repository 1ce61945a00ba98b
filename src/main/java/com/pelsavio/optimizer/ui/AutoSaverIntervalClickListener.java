/*
 * Handles a pick in the resume-threshold list dialog. It maps the picked row to a threshold,
 * stores it as the smart Wi-Fi threshold and refreshes the description text.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmspersonal.isp.full.R;

class AutoSaverIntervalClickListener implements DialogInterface.OnClickListener {

    final AutoSaverActivity activity;

    AutoSaverIntervalClickListener(AutoSaverActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 // Rows 0, 1 and 2 map to 10, 15 and 20. Any other index leaves resumeThreshold as it was,
		 // so the current value is stored and shown again.
		 switch (which) {
         case 0:
             activity.resumeThreshold = 10;
             break;

         case 1:
             activity.resumeThreshold = 15;
             break;

         case 2:
             activity.resumeThreshold = 20;
             break;

         default:
             break;
     }

     activity.optimizerManager.setSmartWifiThreshold(activity.resumeThreshold);
     // The threshold fills the string's format argument; for example, row 1 shows 15.
     activity.resumeWifiDesc.setText(activity.getString(R.string.str_setting_auto_saver_sw_resume_wifi_desc, activity.resumeThreshold));

     dialog.dismiss();
	}
}
