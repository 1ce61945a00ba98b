/*
 * Rule for step 114 in E2ETracker: valid only when the previous step lies between 71 and 78.
 */
package com.pelsavio.tmmssuite.tracker;

class ConfirmStepRule extends StepRule {
    final E2ETracker tracker6;

    public ConfirmStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker6 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step >= 71 && this.step <= 78;
    }
}
