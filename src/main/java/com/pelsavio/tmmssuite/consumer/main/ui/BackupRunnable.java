/*
 * Calls launch on a cloud backup status client from whatever thread runs it; the main menu starts
 * it on a new thread so the click handler returns at once.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import com.pelsavio.tmmssuite.consumer.backupandrestore.cloud.MbrCloudStatusClient;

class BackupRunnable
  implements Runnable
{
  final MainMenuClickListener listener;
  final MbrCloudStatusClient backupTask;
  
  BackupRunnable(MainMenuClickListener listener, MbrCloudStatusClient backupTask)
  {
    this.listener = listener;
    this.backupTask = backupTask;
  }
  
  public void run()
  {
    backupTask.launch();
  }
}
