/*
 * Base of the step rules; E2ETracker stores the preceding step in step, and isValid judges it.
 */
package com.pelsavio.tmmssuite.tracker;

abstract class StepRule {
    final E2ETracker tracker;
    char step;

    public StepRule(E2ETracker tracker, char step) {
        this.tracker = tracker;
        this.step = step;
    }

    public abstract boolean isValid();
}
