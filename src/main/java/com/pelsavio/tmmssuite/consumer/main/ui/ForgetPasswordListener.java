/*
 * Click handler for the forget-password link. It logs a button-click analytics event, then opens a
 * browsable VIEW intent on a URL filled in from a string resource template.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.LocaleMapper;

class ForgetPasswordListener  implements View.OnClickListener {
    ForgetPasswordListener(SwitchAccountActivity activity){
        this.activity=activity;
    }
    final SwitchAccountActivity activity;
	public void onClick(View v) {
		AnalyticsTracker.trackEvent(activity, AnalyticsTracker.TYPE_BUTTON_CLICK,
        		SwitchAccountActivity.class.getSimpleName(), "ForgetPassword", 1);
        // The template receives two arguments in order: the device locale mapped by LocaleMapper,
        // and the URI-encoded account. Characters such as '@' or spaces in the account are
        // percent-encoded before they go into the URL.
        String forgetURL = String.format(activity.getResources().getString(R.string.forget_password_url), 
    			LocaleMapper.mapLocale(activity.getResources().getConfiguration().locale.toString()), Uri.encode(activity.account));
        Uri uri = Uri.parse(forgetURL);
        Intent intent = new Intent(Intent.ACTION_VIEW); 
        intent.addCategory(Intent.CATEGORY_BROWSABLE); 
        intent.setData(uri);
        activity.startActivity(intent);
	}
}
