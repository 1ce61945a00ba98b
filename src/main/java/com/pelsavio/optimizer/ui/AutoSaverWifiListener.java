/*
 * Applies the chosen delay before Wi-Fi is switched off, mapping list indices 0 to 3 onto 1, 3 or
 * 5 minutes or never. It then saves the value, updates the description, flags settingsChanged and
 * dismisses the dialog.
 */
package com.pelsavio.optimizer.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmspersonal.isp.full.R;

class AutoSaverWifiListener implements DialogInterface.OnClickListener {
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0 : {
            	this.activity.disableWifiMinutes = 1;
                break;
            }
            case 1 : {
            	this.activity.disableWifiMinutes = 3;
                break;
            }
            case 2 : {
            	this.activity.disableWifiMinutes = 5;
                break;
            }
            case 3 : {
            	this.activity.disableWifiMinutes = Integer.MAX_VALUE;
                break;
            }
            // An index outside 0 to 3 keeps the previous minutes, which are still saved and
            // described.
            default : {
                break;
            }
        }
        
        this.activity.settings.setDisableWifiDelay(this.activity.disableWifiMinutes);
        
        // MAX_VALUE gets the never text and 1 gets the singular text; 3 or 5 use the mins text, so
        // index 2 shows the mins text with 5.
        if(this.activity.disableWifiMinutes == Integer.MAX_VALUE) {
        	this.activity.disableWifiDesc.setText(R.string.str_setting_auto_saver_sw_disable_wifi_never_close_desc);
        } else if(this.activity.disableWifiMinutes == 1) {
        	this.activity.disableWifiDesc.setText(this.activity.getString(R.string.str_setting_auto_saver_sw_disable_wifi_desc,
            		this.activity.disableWifiMinutes));
                    
        } else {
        	this.activity.disableWifiDesc.setText(this.activity.getString(R.string.str_setting_auto_saver_sw_disable_wifi_mins_desc,
            		this.activity.disableWifiMinutes));
            
        }
        
        this.activity.settingsChanged = true;
        dialog.dismiss();
    }

    final AutoSaverActivity activity;

    AutoSaverWifiListener(AutoSaverActivity activity) {
    	this.activity = activity;
    }
}
