package com.pelsavio.tmmssuite.consumer.backupandrestore.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;

/**
 * Explains why backup cannot be shown yet. The "current_state" extra is 200 (backup app not
 * installed), 201 (not signed in) or 202 (backup app too old).
 */
public class DataBackupAndRestoreMainActivity extends BaseSherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_backup_restore_main);
        int state = getIntent().getIntExtra("current_state", 200);
        TextView message = (TextView) findViewById(R.id.mbr_state_message);
        // Same texts as the main screen's backup card: 200 and 202 both read "not installed".
        message.setText(state == 201 ? R.string.main_mbr_notsignin : R.string.main_mbr_notinstalled);
    }
}
