/*
 * Rule for step 100 in E2ETracker: valid only when the previous step is one of 113, 114, 115 or
 * 116.
 */
package com.pelsavio.tmmssuite.tracker;

class DeepStepRule extends StepRule {
    final E2ETracker tracker15;

    public DeepStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker15 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 113 || this.step == 114 || this.step == 115 || this.step == 116;
    }
}
