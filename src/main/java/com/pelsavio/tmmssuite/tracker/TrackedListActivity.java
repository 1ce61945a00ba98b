/*
 * List-screen counterpart of the tracked activities: creation shows the up button and co-branded
 * icon, registers with NotificationHelper and initialises AnalyticsTracker, and each start sends a
 * screen named after the concrete subclass.
 */
package com.pelsavio.tmmssuite.tracker;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class TrackedListActivity extends BaseSherlockListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable actionBarIcon = CoBrandingManager.getInstance(getApplicationContext()).getDrawable(
                "ico_action_bar_tball.png");
        getSupportActionBar().setIcon(actionBarIcon);

        NotificationHelper.register(this);

        AnalyticsTracker.init(this);
    }

    @Override
    protected void onStart() {

        super.onStart();

        // getClass() gives the subclass, so each list screen reports its own name.
        AnalyticsTracker.sendScreen(getClass().getSimpleName());
    }

    @Override
    protected void onStop() {

        super.onStop();
    }
}
