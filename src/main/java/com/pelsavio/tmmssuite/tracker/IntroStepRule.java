/*
 * Rule for step 101 in E2ETracker: valid only when the previous step is 97 or 98.
 */
package com.pelsavio.tmmssuite.tracker;

class IntroStepRule extends StepRule {
    final E2ETracker tracker16;

    public IntroStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker16 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 97 || this.step == 98;
    }
}
