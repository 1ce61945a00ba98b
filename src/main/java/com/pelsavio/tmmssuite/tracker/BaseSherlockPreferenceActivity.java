package com.pelsavio.tmmssuite.tracker;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Common base of the action bar preference screens. The screen itself initialises analytics and
 * reports its screen view.
 */
public class BaseSherlockPreferenceActivity extends SherlockPreferenceActivity {
}
