/*
 * Rule for step 107 in E2ETracker: valid only when the step recorded before it is 99.
 */
package com.pelsavio.tmmssuite.tracker;

class ResumeStepRule extends StepRule {
    final E2ETracker tracker19;

    public ResumeStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker19 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 99;
    }
}
