/*
 * Runs one check on its owner and calls onConditionMet only when checkCondition returns true.
 */
package com.pelsavio.optimizer.task;

class PeriodicCheckRunnable implements Runnable {
	final PeriodicChecker owner;

	PeriodicCheckRunnable(PeriodicChecker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.checkCondition()) {
			owner.onConditionMet();
		}
	}
}
