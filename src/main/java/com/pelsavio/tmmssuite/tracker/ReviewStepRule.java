/*
 * Rule for step 116 in E2ETracker: valid only when the previous step lies between 71 and 78.
 */
package com.pelsavio.tmmssuite.tracker;

class ReviewStepRule extends StepRule {
    final E2ETracker tracker7;

    public ReviewStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker7 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step >= 71 && this.step <= 78;
    }
}
