package com.pelsavio.tmmssuite.consumer.backupandrestore.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.backupandrestore.cloud.MbrCloudStatusClient;
import com.pelsavio.tmmssuite.consumer.backupandrestore.util.StateCheckMbr;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

/**
 * Shows the backup summary cached by the cloud status requests and refreshes it from the backup
 * app while visible. The button opens the backup app (DataBackupClickListener).
 */
public class DataBackupAndRestoreSettingFragment extends SherlockFragment {

    private TextView deviceNameText;
    private TextView lastSyncText;
    private TextView storageText;
    private MbrCloudStatusClient client;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.data_backup_restore_setting, container, false);
        deviceNameText = (TextView) view.findViewById(R.id.mbr_device_name);
        lastSyncText = (TextView) view.findViewById(R.id.mbr_last_sync);
        storageText = (TextView) view.findViewById(R.id.mbr_storage_used);
        Button viewBackupButton = (Button) view.findViewById(R.id.mbr_view_backup);
        viewBackupButton.setText(R.string.mbr_view_backup);
        viewBackupButton.setOnClickListener(new DataBackupClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences.init(getActivity());
        showBackupInfo();
        // Results are dispatched on the request thread, so the view update is posted to the main
        // thread. Whatever the code, the cache is shown again (it was updated on success).
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (isResumed()) {
                            showBackupInfo();
                        }
                    }
                });
            }
        };
        client = new MbrCloudStatusClient(getActivity(), handler);
        client.refreshDeviceInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (client != null) {
            client.setCancelled(true);
            client.unbind();
            client = null;
        }
    }

    void showBackupInfo() {
        deviceNameText.setText(getString(R.string.mbr_device_name, AppPreferences.getBackupInfo("device_name")));
        lastSyncText.setText(getString(R.string.mbr_last_sync, AppPreferences.getBackupInfo("last_sync_date")));
        String used = AppPreferences.getBackupInfo("total_used_size");
        String total = AppPreferences.getBackupInfo("total_storage_size");
        if (TextUtils.isEmpty(used) || TextUtils.isEmpty(total)) {
            storageText.setText("");
        } else {
            storageText.setText(getString(R.string.mbr_storage_used,
                    StateCheckMbr.humanReadableByteCount(Long.parseLong(used)),
                    StateCheckMbr.humanReadableByteCount(Long.parseLong(total))));
        }
    }
}
