/*
 * Rule for step 103 in E2ETracker: valid only when the step recorded before it is 102.
 */
package com.pelsavio.tmmssuite.tracker;

class CancelStepRule extends StepRule {
    final E2ETracker tracker12;

    public CancelStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker12 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 102;
    }
}
