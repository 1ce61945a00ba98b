package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.text.Html;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.LocaleMapper;

/**
 * The next-payment row (auto-renewed subscriptions) opens the account portal, where the
 * subscription and its next charge are managed.
 */
class NextPaymentClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    NextPaymentClickListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "NextPayment", 1);
        String locale = LocaleMapper.mapLocale(activity.getResources().getConfiguration().locale.toString());
        String url = String.format(activity.getString(R.string.url_myaccount), locale);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(Html.fromHtml(url).toString()));
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        activity.startActivity(i);
        return true;
    }
}
