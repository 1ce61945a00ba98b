package com.pelsavio.tmmssuite.tracker;

import android.app.Activity;

/**
 * Common base of the plain dialog-like screens. Screens that report analytics do so themselves.
 */
public class BaseActivity extends Activity {
}
