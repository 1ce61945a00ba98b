package com.pelsavio.tmmssuite.consumer;

import com.pelsavio.tmmssuite.consumer.backupandrestore.client.BackupServiceClient;

/**
 * Fetches the user's backup info on whatever thread runs it. The application reference is stored
 * but not used in run.
 */
class BackupRestoreRunnable implements Runnable {
	final TmmsSuiteConsumerApplication application;
	final BackupServiceClient backupTask;
	
	BackupRestoreRunnable(TmmsSuiteConsumerApplication application, BackupServiceClient backupTask) {
		this.application = application;
		this.backupTask = backupTask;
	}
	
	@Override
	public void run() {
		backupTask.fetchUserInfo();
	}

}
