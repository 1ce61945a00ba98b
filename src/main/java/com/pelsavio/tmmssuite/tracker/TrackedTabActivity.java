/*
 * Tab-host base that initialises AnalyticsTracker on creation and, on each start, sends a screen
 * named after the concrete subclass's simple name.
 */
package com.pelsavio.tmmssuite.tracker;

import android.app.TabActivity;
import android.os.Bundle;

public class TrackedTabActivity extends TabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.init(this);
    }

    @Override
    protected void onStart() {

        super.onStart();

        AnalyticsTracker.sendScreen(getClass().getSimpleName());
    }

    @Override
    protected void onStop() {

        super.onStop();
    }
}
