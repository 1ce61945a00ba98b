// Stand-in for the legacy Google Analytics SDK (com.google.android.apps.analytics); sends nothing
// over a network. Hits are counted and dropped on dispatch.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static GoogleAnalyticsTracker instance;

    private final List<Object> pending = new ArrayList<Object>();
    private final String[] customVars = new String[6];
    private String accountId;
    private String referrer;
    private boolean debug;
    private boolean dryRun;
    private int sampleRate = 100;
    private boolean anonymizeIp;

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setAnonymizeIp(boolean anonymizeIp) {
        this.anonymizeIp = anonymizeIp;
    }

    public void startNewSession(String accountId, int dispatchPeriod, Context context) {
        this.accountId = accountId;
    }

    public void stopSession() {
        accountId = null;
    }

    public void trackEvent(String category, String action, String label, int value) {
        pending.add(new String[] {category, action, label, Integer.toString(value)});
    }

    public void trackPageView(String page) {
        pending.add(page);
    }

    public boolean setCustomVar(int index, String name, String value, int scope) {
        if (index < 1 || index >= customVars.length) {
            return false;
        }
        customVars[index] = name + "=" + value;
        return true;
    }

    public boolean setReferrer(String referrer) {
        this.referrer = referrer;
        return true;
    }

    public void addItem(Item item) {
        pending.add(item);
    }

    public void addTransaction(Transaction transaction) {
        pending.add(transaction);
    }

    public void clearTransactions() {
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (pending.get(i) instanceof Item || pending.get(i) instanceof Transaction) {
                pending.remove(i);
            }
        }
    }

    public void trackTransactions() {
    }

    /**
     * No network here: the stored hits are dropped. Returns false, as nothing was sent.
     */
    public boolean dispatch() {
        pending.clear();
        return false;
    }
}
