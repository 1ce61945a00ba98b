/*
 * Carries one analytics event (category, action, label, value) fixed at construction and, when
 * run, builds the hit with AnalyticsTracker's event builder and sends it through
 * AnalyticsTracker's tracker.
 */
package com.pelsavio.tmmssuite.tracker;

final class EventTask implements Runnable {

    final String category;
    final String action;
    final String label;
    final int value;

    EventTask(String categ, String acti, String lable, int val) {

        category = categ;
        action = acti;
        this.label = lable;
        value = val;
    }

    @Override
    public void run() {

        AnalyticsTracker.getTracker().send(
                AnalyticsTracker.getEventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());
    }
}
