/*
 * Rule for step 105 in E2ETracker: valid only when the step recorded before it is 104.
 */
package com.pelsavio.tmmssuite.tracker;

class RestoreStepRule extends StepRule {
    final E2ETracker tracker21;

    public RestoreStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker21 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 104;
    }
}
