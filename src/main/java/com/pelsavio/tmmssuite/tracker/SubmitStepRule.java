/*
 * Rule for step 108 in E2ETracker: valid only when the step recorded before it is 99.
 */
package com.pelsavio.tmmssuite.tracker;

class SubmitStepRule extends StepRule {
    final E2ETracker tracker3;

    public SubmitStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker3 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 99;
    }
}
