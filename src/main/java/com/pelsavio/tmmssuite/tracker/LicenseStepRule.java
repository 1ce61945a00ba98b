/*
 * Rule for step 106 in E2ETracker: valid only when the previous step is 100, 107 or 108.
 */
package com.pelsavio.tmmssuite.tracker;

class LicenseStepRule extends StepRule {
    final E2ETracker tracker20;

    public LicenseStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker20 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 100 || this.step == 107 || this.step == 108;
    }
}
