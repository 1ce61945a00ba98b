/*
 * Rule for step 115 in E2ETracker: valid only when the previous step lies between 71 and 78.
 */
package com.pelsavio.tmmssuite.tracker;

class AccountStepRule extends StepRule {
    final E2ETracker tracker4;

    public AccountStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker4 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step >= 71 && this.step <= 78;
    }
}
