/*
 * Rule for steps 110 to 112 in E2ETracker: valid only when the previous step lies between 71 and
 * 78.
 */
package com.pelsavio.tmmssuite.tracker;

class ActivationStepRule extends StepRule {
    final E2ETracker tracker8;

    public ActivationStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker8 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step >= 71 && this.step <= 78;
    }
}
