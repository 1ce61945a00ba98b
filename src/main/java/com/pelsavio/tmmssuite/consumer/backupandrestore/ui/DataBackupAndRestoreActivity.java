package com.pelsavio.tmmssuite.consumer.backupandrestore.ui;

import android.os.Bundle;

import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;

/**
 * Backup and restore screen, opened once the backup app is installed and signed in. It only
 * hosts DataBackupAndRestoreSettingFragment.
 */
public class DataBackupAndRestoreActivity extends BaseSherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DataBackupAndRestoreSettingFragment()).commit();
        }
    }
}
