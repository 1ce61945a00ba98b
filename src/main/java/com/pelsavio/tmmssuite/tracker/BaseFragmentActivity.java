package com.pelsavio.tmmssuite.tracker;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the fragment screens without an action bar.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
