package com.pelsavio.tmmssuite.tracker;

import com.actionbarsherlock.app.SherlockListActivity;

/**
 * Common base of the action bar list screens. TrackedListActivity and the screens themselves do
 * the analytics set-up and the screen reporting.
 */
public class BaseSherlockListActivity extends SherlockListActivity {
}
