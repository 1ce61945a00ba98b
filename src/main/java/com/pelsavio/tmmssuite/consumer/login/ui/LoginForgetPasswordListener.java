/*
 * Forgot-password link on the login screen. It logs the click, fills the localised reset URL
 * format with the mapped device locale and the typed account, and opens the result with a
 * browsable VIEW intent.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.LocaleMapper;

class LoginForgetPasswordListener implements View.OnClickListener {
    final Login login;
    
    LoginForgetPasswordListener(Login login) {
        this.login = login;
    }
    
    @Override
    public void onClick(View v) {
        // track click event
        AnalyticsTracker.trackEvent(login,
                AnalyticsTracker.TYPE_BUTTON_CLICK,
                Login.class.getSimpleName(),
                "ForgetPassword",
                1);

        // Uses the same URL resource and argument order as SignInPopupActivity: the mapped locale
        // first, then the account text as typed, URL-encoded.
        String url = String.format(
                login.getResources().getString(R.string.forget_password_url),
                LocaleMapper.mapLocale(login.getResources().getConfiguration().locale.toString()),
                Uri.encode(login.accountEdit.getText().toString()));

        Uri uri = Uri.parse(url);
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        // CATEGORY_BROWSABLE limits resolution to activities that accept browsable links, such as
        // web browsers.
        myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        myIntent.setData(uri);

        login.startActivity(myIntent);
    }
}
