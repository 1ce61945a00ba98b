/*
 * Rule for step 121 in E2ETracker: valid only when the step recorded before it is 120.
 */
package com.pelsavio.tmmssuite.tracker;

class ExitStepRule extends StepRule {
    final E2ETracker tracker9;

    public ExitStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker9 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 120;
    }
}
