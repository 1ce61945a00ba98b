/*
 * Opens the login screen when the bound view is clicked, and marks the launch with page code 109
 * in the from_page extra.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.login.ui.Login;

class ExtendProtectionLoginClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    ExtendProtectionLoginClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, Login.class);
        // The activation-code button sends 110 in this same extra.
        intent.putExtra("from_page", 109);
        activity.startActivity(intent);
    }
}
