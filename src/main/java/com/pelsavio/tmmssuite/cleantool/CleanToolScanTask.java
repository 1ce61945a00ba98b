/*
 * Runs a scan on its own ScanTaskRunner thread after putting a fresh empty malware map in the
 * properties. Stopping hands off to a CleanToolAsyncTask, and clearWorker only drops the thread
 * reference without interrupting it.
 */
package com.pelsavio.tmmssuite.cleantool;

import java.util.HashMap;

public class CleanToolScanTask extends CleanToolBaseTask implements CleanToolScanKeys {
	private Thread worker;
	CleanToolModule module;

	private void clearWorker() {
		worker = null;
	}

	@Override
	protected void start() {
		super.start();
		properties.set(malwareMapKey,
				new HashMap());

		worker = new Thread(new ScanTaskRunner(this));
		worker.start();
	}

	@Override
	protected void stop() {
		super.stop();

		CleanToolAsyncTask task = new CleanToolAsyncTask(this);
		task.execute();

		clearWorker();
	}

	@Override
	protected void finish() {
		super.finish();
		clearWorker();
	}

	@Override
	protected void reset() {
		super.reset();
		clearWorker();
	}
}
