package com.pelsavio.tmmssuite.consumer.wtp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.HashSet;
import java.util.Set;

/**
 * The sites blocked by safe surfing ("WtpHistoryType" 0) or by parental control (1). Parental
 * control history is deleted only after the password check.
 */
public class WtpHistoryActivity extends WtpListActivity
{
	static final String TAG = LogTag.tagFor(WtpHistoryActivity.class);

	static final int DIALOG_DELETE_ALL = 262;
	static final int MENU_DELETE_SELECTED = 10;

	int historyType = 0;
	boolean passwordChecked = false;
	boolean inActionMode = false;
	final Set<Integer> selectedPositions = new HashSet<Integer>();
	final Handler handler = new Handler();
	HistoryCursorAdapter adapter;
	ActionMode actionMode;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wtp_history);
		historyType = getIntent().getIntExtra("WtpHistoryType", 0);
		passwordChecked = historyType == 0;
		getSupportActionBar().setTitle(historyType == 0 ? R.string.safe_surfing : R.string.parental_controls);

		listView = (ListView) findViewById(R.id.history_list);
		listView.setEmptyView(findViewById(R.id.history_empty));
		adapter = new HistoryCursorAdapter(this, this, R.layout.wtp_history_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnItemLongClickListener(adapter);
	}

	void startSelectionMode()
	{
		inActionMode = true;
		actionMode = startActionMode(new HistoryActionModeCallback(this));
	}

	void finishSelectionMode()
	{
		selectedPositions.clear();
		if (actionMode != null)
		{
			actionMode.finish();
			actionMode = null;
		}
		inActionMode = false;
	}

	@Override
	ListAdapter rows()
	{
		return adapter;
	}

	@Override
	boolean passwordAccepted()
	{
		return passwordChecked;
	}

	@Override
	int deleteAllDialog()
	{
		return DIALOG_DELETE_ALL;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 13)
		{
			// back from the detail screen, which may have deleted the entry
			adapter.requeryCursor();
			invalidateOptionsMenu();
		}
	}

	/** The request is the delete-selected menu item or the delete-all dialog. */
	@Override
	void onPasswordAccepted(int request)
	{
		passwordChecked = true;
		if (request == MENU_DELETE_SELECTED)
		{
			showDialog(DIALOG_PROGRESS);
			new DeleteSelectedLogsTask(this).execute();
		} else if (request == DIALOG_DELETE_ALL)
		{
			showDialog(DIALOG_DELETE_ALL);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case DIALOG_DELETE_ALL:
			return new AlertDialog.Builder(this).setTitle(R.string.delete_all)
					.setMessage(R.string.delete_all_confirm)
					.setPositiveButton(R.string.ok, new HistoryDeleteConfirmListener(this))
					.setNegativeButton(R.string.cancel, new HistoryDialogCancelListener(this)).create();
		}
		return super.onCreateDialog(id);
	}
}
