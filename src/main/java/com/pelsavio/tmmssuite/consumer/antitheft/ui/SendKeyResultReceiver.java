/*
 * Shows the result of a security key request as a long toast. The message depends on which
 * broadcast action arrived, and it is registered and unregistered through SendSecurityKeyChecker.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.antitheft.R;

final class SendKeyResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String message;
        // Only the exact success action gives the success text. The error action, and any other
        // intent that reaches this receiver, falls through to the failure text.
        if("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ".equals(intent.getAction())){//TODO use constants instead of literals
            message = context.getString(R.string.send_security_key_result_success);
        }else{
            message = context.getString(R.string.send_security_key_result_fail);
        }

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
