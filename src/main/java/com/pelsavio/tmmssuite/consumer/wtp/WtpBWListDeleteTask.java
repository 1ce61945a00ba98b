/*
 * Background task that removes every entry from the adapter's store in doInBackground. The caller
 * must show the progress dialog first, because onPostExecute dismisses it and dismissDialog throws
 * for a dialog that was never shown.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

class WtpBWListDeleteTask extends AsyncTask<Void, Void, Void>
{
  final WtpBWListActivity activity;

  WtpBWListDeleteTask(WtpBWListActivity activity)
  {
    this.activity = activity;
  }

  protected Void doInBackground(Void[] params)
  {
    this.activity.adapter.dataSource.deleteAll();
    return null;
  }

  protected void onPostExecute(Void result)
  {
    // Back on the UI thread: close the progress dialog, flag the change and reload.
    this.activity.dismissDialog(WtpListActivity.DIALOG_PROGRESS);
    WtpBWListActivity.listChanged = true;
    this.activity.adapter.refresh();
    this.activity.invalidateOptionsMenu();
    Toast.makeText(this.activity, R.string.deleted_item, 1)
      .show();
  }
}
