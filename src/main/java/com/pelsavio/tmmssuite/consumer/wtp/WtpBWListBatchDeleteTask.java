/*
 * Deletes the selected list rows in the background. onPreExecute turns the selected cursor
 * positions into _id values on the UI thread. doInBackground deletes each of those ids from the
 * store. onPostExecute closes the progress dialog, flags the change, reloads the list and clears
 * the selection.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.wtp.db.WtpExceptionStore;

class WtpBWListBatchDeleteTask extends AsyncTask<Void, Void, Void>
{
  final WtpBWListActivity activity;

  WtpBWListBatchDeleteTask(WtpBWListActivity activity)
  {
    this.activity = activity;
  }

  /**
   * onPreExecute fills this array and doInBackground reads it; AsyncTask runs those two steps in
   * that order.
   */
  private int[] ids;

  protected void onPreExecute()
  {
    // With no store, ids stays null, so doInBackground deletes nothing, yet onPostExecute still
    // runs and shows the deleted toast.
    if (this.activity.adapter.dataSource == null)
      return;
    Integer[] tempArray = new Integer[this.activity.selectedPositions.size()];
    int[] ids = new int[this.activity.selectedPositions.size()];
    tempArray = (Integer[])this.activity.selectedPositions.toArray(tempArray);

    // Resolve all row ids first on the UI thread, since deleting changes the cursor
    Cursor c = this.activity.adapter.getCursor();
    for (int i = 0; i < tempArray.length; ++i) {
      c.moveToPosition(tempArray[i].intValue());
      int id = c.getInt(c.getColumnIndex("_id"));
      ids[i] = id;
    }
    this.ids = ids;
  }

  protected Void doInBackground(Void[] params)
  {
    WtpExceptionStore dataSource = this.activity.adapter.dataSource;
    if (dataSource != null && this.ids != null) {
      for (int i = 0; i < this.ids.length; ++i)
        dataSource.deleteException(this.ids[i]);
    }
    return null;
  }

  protected void onPostExecute(Void result)
  {
    this.activity.dismissDialog(WtpListActivity.DIALOG_PROGRESS);
    WtpBWListActivity.listChanged = true;
    this.activity.adapter.refresh();
    this.activity.clearSelection();
    this.activity.invalidateOptionsMenu();
    Toast.makeText(this.activity, R.string.deleted_item, 1)
      .show();
  }
}
