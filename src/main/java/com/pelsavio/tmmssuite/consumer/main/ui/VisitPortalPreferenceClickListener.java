/*
 * Opens the portal address given at construction through an ACTION_VIEW intent, after logging a
 * VisitPortal click event.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.text.Html;

import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class VisitPortalPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;
    /**
     * Kept as passed in; it is unescaped from HTML on each click, not at construction.
     */
    final String url;

    VisitPortalPreferenceClickListener(SettingsActivity activity2, String str) {
        activity = activity2;
        url = str;
    }

    public boolean onPreferenceClick(Preference preference) {
        AnalyticsTracker.trackEvent(activity.getApplicationContext(), AnalyticsTracker.TYPE_BUTTON_CLICK, SettingsActivity.class.getSimpleName(), "VisitPortal", 1);
        Intent i = new Intent("android.intent.action.VIEW");
        // Html.fromHtml turns entities such as "&amp;" into "&" before the string becomes a Uri.
        i.setData(Uri.parse(Html.fromHtml(url).toString()));
        // The BROWSABLE category limits matching to activities that accept being opened from a
        // link.
        i.addCategory("android.intent.category.BROWSABLE");
        activity.startActivity(i);
        return true;
    }
}
