/*
 * Fallback rule for any step code E2ETracker maps to no other rule; it accepts every previous
 * step.
 */
package com.pelsavio.tmmssuite.tracker;

class AnyStepRule extends StepRule {
    final E2ETracker tracker13;

    public AnyStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker13 = tracker;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
