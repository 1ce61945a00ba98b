/*
 * Rule for steps 97 and 98 in E2ETracker: valid when the previous step is an account-check start
 * step from 65 to 67 or any code from 110 to 116.
 */
package com.pelsavio.tmmssuite.tracker;

class InitialStepRule extends StepRule {
    final E2ETracker tracker2;

    public InitialStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker2 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 65 || this.step == 66 || this.step == 67 || this.step == 113 ||
                this.step == 110 || this.step == 111 || this.step == 112 || this.step == 114 ||
                this.step == 115 || this.step == 116;
    }
}
