package com.pelsavio.tmmssuite.tracker;

/**
 * Applies debug, dry-run, sampling and IP anonymizing, then custom variables, on the worker
 * thread.
 */
final class Tracker$1 implements Runnable {
	final Tracker outer;

	public void run() {
		this.outer.tracker.setDebug(Tracker.gaDebug);
		this.outer.tracker.setDryRun(this.outer.gaDryRun);
		this.outer.tracker.setSampleRate(this.outer.gaSampleRate);
		this.outer.tracker.setAnonymizeIp(this.outer.gaAnonymizeIp);
		this.outer.setCustomVar();
	}

	Tracker$1(Tracker outer) {
		this.outer = outer;
	}
}
