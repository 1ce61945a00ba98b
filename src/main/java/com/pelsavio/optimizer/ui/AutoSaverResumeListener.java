/*
 * Applies the resume-wireless interval chosen in a list dialog: stores it in the activity's field
 * and in settings, rewrites the description text with the minutes, then dismisses the dialog.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmspersonal.isp.full.R;

class AutoSaverResumeListener implements DialogInterface.OnClickListener {
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0 : {
            	this.activity.resumeWirelessMinutes = 10;
                break;
            }
            case 1 : {
            	this.activity.resumeWirelessMinutes = 15;
                break;
            }
            case 2 : {
            	this.activity.resumeWirelessMinutes = 20;
                break;
            }
            // Any other index keeps the previous minutes, which are still saved and shown again.
            default : {
                break;
            }
        }
        
        this.activity.settings.setResumeWirelessInterval(this.activity.resumeWirelessMinutes);
        // The format string receives the minutes, so index 1 shows 15.
        this.activity.resumeWirelessDesc.setText(this.activity.getString(R.string.str_setting_auto_saver_ss_resume_wireless_connection_desc,
            this.activity.resumeWirelessMinutes));
        
        dialog.dismiss();
    }

    final AutoSaverActivity activity;

    AutoSaverResumeListener(AutoSaverActivity activity) {
    	this.activity = activity;
    }
}
