/*
 * Base activity that wires each screen into analytics: creation sets up the action bar icon and
 * initialises AnalyticsTracker and NotificationHelper, start sends a screen view named after the
 * concrete class, and resume runs the weekly heavy-use check. A heavy-use event goes to MdotM and
 * Fiksu once these activities resume on three distinct days of one week, counted in preferences
 * under an empty name key. Destroying the activity whose simple class name is
 * TmmsSuiteComMainEntry sets AnalyticsTracker.sessionNeeded.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.Calendar;

public class TrackedActivity extends BaseSherlockFragmentActivity {
    private final static String LOG_TAG = "TrackedActivity";

    /**
     * Number of distinct launch days within one week that counts as heavy use.
     */
    private final static int LAUNCH_DAYS_OF_WEEK = 3;

    /**
     * With weeks starting Sunday and nothing sent this week, resumes on Monday, Tuesday and
     * Wednesday raise the count to 1, 2 and 3, and the Wednesday resume sends the event; a second
     * resume on any of those days adds nothing. The last-send time and the count reset are stored
     * only in the Fiksu branch.
     */
    private void checkHeavyUse() {
        if (!(MdotMTracker.isTrackingEnabled() || FiksuTracker.isEnabled()))
            return;

        final String name = "";
        long lastSendTime = AppPreferences.getTrackHeaveuseSendTime(name);
        long lastLaunchTime = AppPreferences.getTrackLastLaunchTime(name);
        int launchTimes = AppPreferences.getTrackLaunchTimes(name);

        long current = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(current);
        Calendar lastSendTimeCalendar = Calendar.getInstance();
        lastSendTimeCalendar.setTimeInMillis(lastSendTime);

        boolean needResetTotal = true;

        // Weeks are compared by their start day, so a week spanning New Year stays whole. The week
        // boundary follows the default locale's first day of the week.
        if (weekStart(cal) == weekStart(lastSendTimeCalendar)) {
            // already sent this week

            needResetTotal = false;
        }

        if (!needResetTotal) {
            return;
        }

        // The calendar is reused for the last launch time, so the same-day test below compares
        // against the last launch, not the last send.
        lastSendTimeCalendar.setTimeInMillis(lastLaunchTime);
        boolean needResetLaunchCount = true;

        if (weekStart(cal) == weekStart(lastSendTimeCalendar)) {
            // last launch was in the same week

            needResetLaunchCount = false;
        }

        if (needResetLaunchCount) {
            launchTimes = 0;
        }

        boolean needCountLaunch = true;

        // Same year and day of year means this day was already counted, so at most one launch is
        // counted per calendar day.
        if (cal.get(Calendar.YEAR) == lastSendTimeCalendar.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == lastSendTimeCalendar.get(Calendar.DAY_OF_YEAR)) {
            needCountLaunch = false;
        }

        if (needCountLaunch) {
            // add launch times

            AppPreferences.setTrackLastLaunchTime(current, name);
            launchTimes++;
            AppPreferences.setTrackLaunchTimes(launchTimes, name);

            if (launchTimes >= LAUNCH_DAYS_OF_WEEK) {
                Log.d(LOG_TAG, "Heavy Use");

                if (MdotMTracker.isTrackingEnabled()) {
                    MdotMTracker.trackEvent(this, "heavyUse", "1");
                }

                if (FiksuTracker.isEnabled()) {
                    FiksuTracker.trackEvent(this, FiksuTracker.firstEvent);
                    AppPreferences.setTrackHeaveuseSendTime(System.currentTimeMillis(), name);
                    AppPreferences.setTrackLaunchTimes(0, name);
                }
            }
        }
    }

    /**
     * Returns midnight of the first day of c's week, stepping back at most six days on a clone so
     * c is untouched; with weeks starting Sunday, Wednesday 15:30 becomes the previous Sunday
     * 00:00.
     */
    private static long weekStart(Calendar c) {
        Calendar w = (Calendar) c.clone();
        w.set(Calendar.HOUR_OF_DAY, 0);
        w.set(Calendar.MINUTE, 0);
        w.set(Calendar.SECOND, 0);
        w.set(Calendar.MILLISECOND, 0);
        while (w.get(Calendar.DAY_OF_WEEK) != w.getFirstDayOfWeek()) {
            w.add(Calendar.DAY_OF_MONTH, -1);
        }
        return w.getTimeInMillis();
    }

    private void handleCreate(Bundle savedInstanceState, boolean checkFirstRun) {
        super.onCreate(savedInstanceState);
        // The action bar is read after super.onCreate; a null bar leaves the up button and icon
        // unset.
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);

            Drawable actionBarIcon = CoBrandingManager.getInstance(getApplicationContext()).getDrawable(
                    "ico_action_bar_tball.png");
            ab.setIcon(actionBarIcon);
        }

        AnalyticsTracker.init(this);
        NotificationHelper.register(this);
    }

    /**
     * Swallows repeated menu key events.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean supporetd = false;
        // The first press, with repeat count 0, is still dispatched; only its repeats are
        // consumed.
        if (event.getRepeatCount() > 0) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    supporetd = true;
                    break;
            }
        }
        return supporetd ? true : super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handleCreate(savedInstanceState, false);
    }

    protected void onCreate(Bundle savedInstanceState, boolean checkFirstRun) {
        handleCreate(savedInstanceState, checkFirstRun);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matched by simple name string, so any subclass with that exact simple name sets the
        // flag.
        if (getClass().getSimpleName().equals("TmmsSuiteComMainEntry")) {
            Log.d(LOG_TAG, "In TmmsSuiteComMainEntry onDestory, set sessionNeeded to true");
            AnalyticsTracker.sessionNeeded = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkHeavyUse();
    }

    @Override
    protected void onStart() {

        super.onStart();
        if (AnalyticsTracker.isEnabled()) {
            Intent intent = getIntent();
            // A missing launch intent sends the screen view with a null Uri.
            Uri uri = intent == null ? null : intent.getData();
            AnalyticsTracker.trackScreenView(getClass().getSimpleName(), uri);
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        if (AnalyticsTracker.isEnabled()) {
        }
    }
}
