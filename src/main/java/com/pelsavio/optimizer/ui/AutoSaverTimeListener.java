/*
 * Applies the chosen delay before wireless data is switched off. The list index maps to minutes,
 * and the value is saved and mirrored into the activity. The matching description is shown,
 * settingsChanged is set and the dialog closes.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmspersonal.isp.full.R;

class AutoSaverTimeListener implements DialogInterface.OnClickListener {
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0 : {
            	this.activity.disableWirelessMinutes = 1;
                break;
            }
            case 1 : {
            	this.activity.disableWirelessMinutes = 2;
                break;
            }
            case 2 : {
            	// Integer.MAX_VALUE is the never-disable marker, and the description branch below
            	// tests for it first.
            	this.activity.disableWirelessMinutes = Integer.MAX_VALUE;
                break;
            }
            default : {
                break;
            }
        }
        
        this.activity.settings.setDisableWirelessDelay(this.activity.disableWirelessMinutes);
        
        // Three texts are used: the never text, a singular text for exactly 1 minute, and the mins
        // text otherwise. For example, index 1 stores 2 and shows the mins text formatted with 2.
        if(this.activity.disableWirelessMinutes == Integer.MAX_VALUE) {
        	this.activity.disableWirelessDesc.setText(R.string.str_setting_auto_saver_ss_disable_wireless_connection_never_close_desc);
        } else if(this.activity.disableWirelessMinutes == 1) {
        	this.activity.disableWirelessDesc.setText(this.activity.getString(R.string.str_setting_auto_saver_ss_disable_wireless_connection_desc,
            		this.activity.disableWirelessMinutes));
                    
        } else {
        	this.activity.disableWirelessDesc.setText(this.activity.getString(R.string.str_setting_auto_saver_ss_disable_wireless_connection_mins_desc,
            		this.activity.disableWirelessMinutes));
        }
        
        this.activity.settingsChanged = true;
        dialog.dismiss();
    }

    final AutoSaverActivity activity;

    AutoSaverTimeListener(AutoSaverActivity activity) {
    	this.activity = activity;
    }
}
