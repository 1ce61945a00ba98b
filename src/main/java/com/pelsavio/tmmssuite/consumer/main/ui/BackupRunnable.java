package com.pelsavio.tmmssuite.consumer.main.ui;

import com.pelsavio.tmmssuite.consumer.backupandrestore.client.BackupServiceClient;

class BackupRunnable
  implements Runnable
{
  final MainMenuClickListener listener;
  final BackupServiceClient backupTask;
  
  BackupRunnable(MainMenuClickListener listener, BackupServiceClient backupTask)
  {
    this.listener = listener;
    this.backupTask = backupTask;
  }
  
  public void run()
  {
    backupTask.checkBackupStatus();
  }
}
