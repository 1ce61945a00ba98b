/*
 * Listens for the feature-set control result and moves the landing page on. On success with a
 * co-branding path, it installs that zip into CoBrandingManager's resource folder, marks
 * co-branding handling finished and then navigates. On error it navigates straight away. Both
 * navigations first cancel the page's pending loadRunnable.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.theme.CoBrandingManager;

class LandingPageFeatureSetReceiver extends BroadcastReceiver {
    final LandingPage landingPage;

    LandingPageFeatureSetReceiver(LandingPage page) {
        this.landingPage = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Log.d(LandingPage.LOG_TAG, "onReceive: " + action);
        if ("com.pelsavio.tmmssuite.FeatureSetControl.succ".equals(action)) {
            // When the path is null, the succ broadcast changes nothing here, so the page stays
            // put and any pending loadRunnable is left to fire.
            String path = landingPage.featureSet.getCobrandingPath();
            if (path != null) {
                Log.d(LandingPage.LOG_TAG, "CobrandingPath: " + path);
                String type = CoBrandingManager.getInstance(landingPage.getApplicationContext()).getResourceFolder();
                Log.d(LandingPage.LOG_TAG, "type: " + type);
                CoBrandingManager.getInstance(landingPage.getApplicationContext()).installFromZip(path, type);

                landingPage.featureSet.finishHandleCobranding();

                // LandingPageLoadRunnable calls the same goToPage(loadResult), so removing it
                // first keeps the page from being navigated twice.
                landingPage.handler.removeCallbacks(landingPage.loadRunnable);
                landingPage.goToPage(landingPage.loadResult);
            }
        } else if ("com.pelsavio.tmmssuite.FeatureSetControl.erro".equals(action)) {
            landingPage.handler.removeCallbacks(landingPage.loadRunnable);
            landingPage.goToPage(landingPage.loadResult);
        }

    }
}
