package com.pelsavio.tmmssuite.consumer.wtp;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.wtp.db.WebTrafficDao;

class DeleteSelectedLogsTask extends AsyncTask<Void, Void, Void>
{
	final WtpHistoryActivity activity;

	DeleteSelectedLogsTask(final WtpHistoryActivity activity)
	{
		super();
		this.activity = activity;
	}

	private Integer[] positions;

	@Override
	protected void onPreExecute() {
		// List positions are turned into row ids on the UI thread before any row is deleted,
		// because deleting rows shifts the positions.
		positions = new Integer[activity.selectedPositions.size()];
		positions = activity.selectedPositions.toArray(positions);
		Cursor cursor = activity.adapter.currentCursor();
		// map the selected list positions to row ids
		for (int i = 0; i < positions.length; i++)
		{
			cursor.moveToPosition(positions[i]);
			positions[i] = cursor.getInt(cursor.getColumnIndex("_id"));
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// An empty selection deletes nothing, but onPostExecute still dismisses the progress dialog and
		// ends selection mode.
		if (positions.length > 0)
		{
			int type = 0;
			// historyType 0 deletes type 0 logs; any other value deletes type 1.
			if (activity.historyType == 0)
			{
				type = 0;
			} else
			{
				type = 1;
			}
			for (int i = 0; i < positions.length; i++)
			{
				WebTrafficDao.deleteLog(activity.getApplicationContext(), type, positions[i]);
			}
		}
		return null;
	}

	@Override
	@SuppressLint("NewApi")
    protected void onPostExecute(Void result) {
		activity.dismissDialog(WtpListActivity.DIALOG_PROGRESS);
		activity.adapter.requeryCursor();
		activity.finishSelectionMode();
		activity.invalidateOptionsMenu();
		Toast.makeText(activity.getApplicationContext(), R.string.deleted, Toast.LENGTH_SHORT)
				.show();
	}

}
