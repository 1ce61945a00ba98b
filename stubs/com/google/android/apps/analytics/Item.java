// Stand-in for the legacy Google Analytics SDK e-commerce item (com.google.android.apps.analytics.Item).
package com.google.android.apps.analytics;

public class Item {
}
