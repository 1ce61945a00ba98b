// Stand-in for the legacy Google Analytics SDK e-commerce transaction
// (com.google.android.apps.analytics.Transaction).
package com.google.android.apps.analytics;

public class Transaction {
}
