/*
 * Opens the activation-key entry screen when the bound view is clicked, starting it from the
 * ExtendProtection activity given to the constructor.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;

class ExtendProtectionActivationCodeClickListener implements View.OnClickListener
{
    final ExtendProtection activity;
    ExtendProtectionActivationCodeClickListener(ExtendProtection extendP)
    {
        this.activity = extendP;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, InputAKActivity.class);
        // Sends page code 110 in the from_page extra; the login button sends 109 in the same
        // extra.
        intent.putExtra("from_page", 110);
        activity.startActivity(intent);
    }
}
