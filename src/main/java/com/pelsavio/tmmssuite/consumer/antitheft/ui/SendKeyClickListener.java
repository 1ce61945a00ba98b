/*
 * Dialog button handler that asks SendSecurityKeyChecker to send the security key, using the
 * Context captured when the dialog was built.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.Context;
import android.content.DialogInterface;

final class SendKeyClickListener implements android.content.DialogInterface.OnClickListener {
    final Context context;

    SendKeyClickListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        SendSecurityKeyChecker.sendSecurityKey(context);
    }
}
