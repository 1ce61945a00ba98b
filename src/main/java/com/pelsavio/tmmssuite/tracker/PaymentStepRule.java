/*
 * Rule for step 113 in E2ETracker: valid when the previous step lies between 71 and 78, or is 111
 * or 112.
 */
package com.pelsavio.tmmssuite.tracker;

class PaymentStepRule extends StepRule {
    final E2ETracker tracker5;

    public PaymentStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker5 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step >= 71 && this.step <= 78 || this.step == 111 || this.step == 112;
    }
}
