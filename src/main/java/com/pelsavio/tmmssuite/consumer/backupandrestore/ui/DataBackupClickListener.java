/*
 * Handles a tap on the data backup entry. When StateCheckMbr reports Mbr installed, the click is
 * logged with AnalyticsTracker and the package it names is started through its launch intent.
 * Otherwise DataBackupAndRestoreMainActivity opens with a current_state extra of 200.
 */
package com.pelsavio.tmmssuite.consumer.backupandrestore.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.backupandrestore.util.StateCheckMbr;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class DataBackupClickListener implements View.OnClickListener
{
    /**
     * Owning fragment; its activity supplies the context and package manager, and the fragment
     * starts each activity.
     */
    final DataBackupAndRestoreSettingFragment fragment;
    
    DataBackupClickListener(DataBackupAndRestoreSettingFragment fragment)
    {
      this.fragment = fragment;
    }
    
    public void onClick(View view)
    {
      StateCheckMbr backupManager = new StateCheckMbr(fragment.getActivity());
      // Only the fallback branch uses this intent; the installed branch starts the intent it gets
      // from the package manager.
      Intent intent = new Intent();
      if (backupManager.isMbrInstalled())
      {
        AnalyticsTracker.trackEvent(fragment.getActivity().getApplicationContext(), AnalyticsTracker.BUTTON_CLICK, DataBackupAndRestoreActivity.class.getSimpleName(), "ViewDataBackup", 1);
        Intent launchIntent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(backupManager.getInstalledMbrPkgName());
        fragment.startActivity(launchIntent);
      }
      else
      {
        intent.setClass(fragment.getActivity(), DataBackupAndRestoreMainActivity.class);
        intent.putExtra("current_state", 200);
        fragment.startActivity(intent);
      }
    }
}
