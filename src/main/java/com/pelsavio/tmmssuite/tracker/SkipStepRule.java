/*
 * Rule for step 120 in E2ETracker: valid only when the previous step is 97 or 98.
 */
package com.pelsavio.tmmssuite.tracker;

class SkipStepRule extends StepRule {
    final E2ETracker tracker18;

    public SkipStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker18 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 97 || this.step == 98;
    }
}
