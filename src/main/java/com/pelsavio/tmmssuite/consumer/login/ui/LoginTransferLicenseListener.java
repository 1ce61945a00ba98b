/*
 * Dialog button that dismisses the dialog, closes the login screen and starts the license transfer
 * activity, passing the stored transfer key as the "GK_KEY" extra.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicense;

class LoginTransferLicenseListener implements DialogInterface.OnClickListener {
    final Login login;
    final String transferKey;
    final Context context;
    
    LoginTransferLicenseListener(Login login, String transferKey, Context context) {
        this.login = login;
        this.transferKey = transferKey;
        this.context = context;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        Intent intent = new Intent();
        intent.putExtra("GK_KEY", transferKey);    
        intent.setClass(context, TransferLicense.class);
        login.finish();
        // finish() only schedules the login screen's teardown, so starting the next activity
        // afterwards still works.
        context.startActivity(intent);
    }
}
