/*
 * Rule for step 109 in E2ETracker: valid only when the previous step is 97, 98, 101, 105, 106 or
 * 121.
 */
package com.pelsavio.tmmssuite.tracker;

class EntryStepRule extends StepRule {
    final E2ETracker tracker10;

    public EntryStepRule(E2ETracker tracker, char step) {
        super(tracker, step);
        this.tracker10 = tracker;
    }

    @Override
    public boolean isValid() {
        return this.step == 97 || this.step == 98 || this.step == 101 || this.step == 105 || this
                .step == 106 || this.step == 121;
    }
}
