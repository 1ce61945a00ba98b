/*
 * Clickable text span that asks the login screen to show its dialog 1018 when tapped.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.text.style.ClickableSpan;
import android.view.View;

class LoginLinkSpan extends ClickableSpan {
    final Login login;
    
    LoginLinkSpan(Login login) {
        this.login = login;
    }
    
    @Override
    public void onClick(View view) {
       login.showDialog(1018);
    }
}
