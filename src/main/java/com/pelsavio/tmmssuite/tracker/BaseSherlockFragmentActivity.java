package com.pelsavio.tmmssuite.tracker;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Common base of the action bar fragment screens. Analytics set-up and screen reporting stay in
 * the subclasses (TrackedActivity, or the screen itself in onCreate/onStart), so a screen is never
 * reported twice.
 */
public class BaseSherlockFragmentActivity extends SherlockFragmentActivity {
}
