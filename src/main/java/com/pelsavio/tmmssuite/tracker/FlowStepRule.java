/*
 * Rule for step 99 in E2ETracker: valid when the previous step is 97 or 98, a purchase start step
 * from 68 to 70, or one of 113 to 116.
 */
package com.pelsavio.tmmssuite.tracker;

class FlowStepRule extends StepRule {
    final E2ETracker tracker17;

    public FlowStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker17 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 97 || this.step == 98 || this.step == 68 || this.step == 69 || this.step == 70 || this.step == 113 || this.step == 114 || this.step == 115 || this.step == 116;
    }
}
