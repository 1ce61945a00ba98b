/*
 * Rule for step 104 in E2ETracker: valid only when the previous step is 97, 98, 101 or 121.
 */
package com.pelsavio.tmmssuite.tracker;

class SignInStepRule extends StepRule {
    final E2ETracker tracker14;

    public SignInStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker14 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 97 || this.step == 98 || this.step == 101 || this.step == 121;
    }
}
