/*
 * Receives the account-info reply. A ReturnCode of "0" saves the whole result map through
 * AccountManager2 and lets the login screen route by its origin page; any other code is logged and
 * the login screen is closed.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.util.Log;

import com.pelsavio.androidmup.ResultListener;
import com.pelsavio.tmmssuite.consumer.mup.AccountManager2;

import java.util.HashMap;

class LoginAccountInfoListener implements ResultListener {
    final Login login;
    
    LoginAccountInfoListener(Login login) {
        this.login = login;
    }
    
    @Override
    public void onResult(HashMap ret) {
        String iRet = (String)ret.get("ReturnCode");
        
        if (iRet.equals("0")) {
            AccountManager2.saveAccountInfo(
                    login.getApplicationContext(),
                    ret);
            
            login.routeByFromPage();
        } else {
            Log.w(Login.LOG, "get account info error " + iRet);
            login.finish();
        }
    }
}
