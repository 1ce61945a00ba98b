/*
 * Rule for step 102 in E2ETracker: valid only when the step recorded before it is 99.
 */
package com.pelsavio.tmmssuite.tracker;

class ProceedStepRule extends StepRule {
    final E2ETracker tracker11;

    public ProceedStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker11 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 99;
    }
}
