package com.pelsavio.tmmssuite.consumer.antispam;

import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * The Class AntiSpamBaseActivity. Contains basic stuff that's being used by most activities in this package.
 */
public class AntiSpamBaseActivity extends TrackedActivity {

    /**
     * Events from these activities use TYPE_CUSTOMIZE, unlike the menu's button click events.
     */
    protected void trackEvent(String category, String action, int value) {
        AnalyticsTracker.trackEvent(this, AnalyticsTracker.TYPE_CUSTOMIZE,
                category, action, value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize analytics tracking API
        AnalyticsTracker.init(this);
    }
    
    /**
     * Adds a disabled empty item when no menu item is visible.
     */
      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
          // With nothing visible, a blank disabled item is always shown, so the bar keeps an entry
          // that does nothing when tapped.
          if (!menu.hasVisibleItems()) {
              MenuItem item = menu.add("");
              item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
              item.setEnabled(false);
          }
          return super.onCreateOptionsMenu(menu);
      }

    /** Up closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }  
}
