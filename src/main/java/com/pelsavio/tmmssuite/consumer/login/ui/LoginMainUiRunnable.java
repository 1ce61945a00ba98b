/*
 * Asks the main entry singleton to show the product named by the Login intent's "productID" and
 * "productType" extras. If no main entry instance exists, it only logs and nothing is shown.
 * Missing extras are passed on as null by getStringExtra.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.util.Log;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;

class LoginMainUiRunnable implements Runnable {
    final Login login;

    LoginMainUiRunnable(Login login) {
        this.login = login;
    }

    public void run() {
        if (TmmsSuiteComMainEntry.getInstance() != null) {
            TmmsSuiteComMainEntry.getInstance().showProduct(
                    login.getIntent().getStringExtra("productID"),
                    login.getIntent().getStringExtra("productType"));
        } else {
            Log.d(Login.logTag, "MainUI instance is null");
        }
    }
}
