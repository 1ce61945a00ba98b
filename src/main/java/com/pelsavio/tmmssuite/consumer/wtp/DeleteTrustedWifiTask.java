package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.wtp.trust.TrustedWifiStore;

/**
 * Deletes the selected trusted networks, then closes the progress dialog and the selection.
 */
class DeleteTrustedWifiTask extends AsyncTask<Void, Void, Void> {
    final WtpTrustedWifiActivity activity;

    DeleteTrustedWifiTask(WtpTrustedWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Context context = activity.getApplicationContext();
        Integer[] ids = (Integer[]) activity.selectedItems.toArray(new Integer[0]);
        for (Integer id : ids) {
            TrustedWifiStore.delete(context, id);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.dismissDialog(WtpTrustedWifiActivity.DELETING_DIALOG_ID);
        activity.adapter.refresh();
        activity.finishSelectionMode();
        activity.invalidateOptionsMenu();
        Toast.makeText(activity, R.string.deleted_item, Toast.LENGTH_SHORT).show();
    }
}
