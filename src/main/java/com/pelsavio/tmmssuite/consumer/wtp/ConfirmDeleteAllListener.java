package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.wtp.trust.TrustedWifiStore;

/**
 * Deletes every trusted network and reloads the list.
 */
class ConfirmDeleteAllListener implements DialogInterface.OnClickListener {
    final WtpTrustedWifiActivity activity;

    ConfirmDeleteAllListener(WtpTrustedWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrustedWifiStore.deleteAll(activity.getApplicationContext());
        activity.adapter.refresh();
        activity.invalidateOptionsMenu();
        Toast.makeText(activity, R.string.deleted_item, Toast.LENGTH_SHORT).show();
    }
}
