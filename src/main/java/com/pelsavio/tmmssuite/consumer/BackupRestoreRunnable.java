/*
 * Wraps a cloud status client as a Runnable whose run just calls checkUser on it, on whatever
 * thread runs it; the application passed in is only stored.
 */
package com.pelsavio.tmmssuite.consumer;

import com.pelsavio.tmmssuite.consumer.backupandrestore.cloud.MbrCloudStatusClient;

class BackupRestoreRunnable implements Runnable {
	final TmmsSuiteConsumerApplication application;
	final MbrCloudStatusClient backupTask;
	
	BackupRestoreRunnable(TmmsSuiteConsumerApplication application, MbrCloudStatusClient backupTask) {
		this.application = application;
		this.backupTask = backupTask;
	}
	
	@Override
	public void run() {
		backupTask.checkUser();
	}

}
