/*
 * Create-account button on the login screen. It logs the click; with no network it shows dialog
 * 1017 and stops. Otherwise it opens account creation with the origin page, entered activation
 * key, over-seat flag, and product ID and type.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccount;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class LoginCreateAccountListener implements View.OnClickListener {
    final Login login;
    
    LoginCreateAccountListener(Login login) {
        this.login = login;
    }
    
    @Override
    public void onClick(View v) {
        // track click event
        AnalyticsTracker.trackEvent(login,
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                Login.class.getSimpleName(),
                "CreateAccount",
                1);
        
        if (!login.isNetworkAvailable(login)){
            login.showDialog(1017);
            return;
        }
        
    		Intent signIntent = new Intent();
            signIntent.setClass(login, CreateAccount.class);
            signIntent.putExtra("from_page", login.fromPage);
            signIntent.putExtra("input_ak", login.inputAk);
            signIntent.putExtra("isOverSeat", login.overSeat);
            // Product ID and type are copied from the intent that launched the login screen, so
            // they arrive as null when that intent lacked them.
            signIntent.putExtra("productID", login.getIntent().getStringExtra("productID"));
            signIntent.putExtra("productType", login.getIntent().getStringExtra("productType"));
            login.startActivity(signIntent);
    }
}
