package com.pelsavio.tmmssuite.consumer.wtp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.ActionMode;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.wtp.data.WtpExceptionRecord;
import com.pelsavio.tmmssuite.wtp.db.WtpExceptionStore;

import java.util.HashSet;
import java.util.Set;

/**
 * The blocked or approved sites of safe surfing or of parental control. Extras: "wtp_list_type"
 * 1 blocked / 2 approved, "wtp_func_type" 1 safe surfing / 2 parental control. Parental control
 * lists are changed only after the password check.
 */
public class WtpBWListActivity extends WtpListActivity
{
	static final int DIALOG_ADD = 258;
	static final int DIALOG_EDIT = 259;
	static final int DIALOG_DELETE_SELECTED = 260;
	static final int DIALOG_DELETE_ALL = 261;

	/** Set whenever a list was changed, for screens that show list counts. */
	static boolean listChanged = false;

	int listMode = WtpExceptionStore.LIST_BLOCKED;
	int funcType = WtpExceptionStore.FUNC_SAFE_SURF;
	boolean pinVerified = false;
	boolean actionMode = false;
	int editingId = -1;
	final Set<Integer> selectedPositions = new HashSet<Integer>();

	WtpBWListAdapter adapter;
	ListView listView;
	TextView titleView;
	View actionButton;
	ImageView addButton;
	private ActionMode currentActionMode;
	private int loadedMode = -1;
	/** The entry views of the add and edit dialogs, which find their views only once shown. */
	private View addView, editView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wtp_bwlist);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			listMode = extras.getInt("wtp_list_type", WtpExceptionStore.LIST_BLOCKED);
			funcType = extras.getInt("wtp_func_type", WtpExceptionStore.FUNC_SAFE_SURF);
		}
		pinVerified = funcType != WtpExceptionStore.FUNC_PARENTAL_CONTROL;

		listView = (ListView) findViewById(R.id.bwlist_list);
		listView.setEmptyView(findViewById(R.id.bwlist_empty));
		titleView = (TextView) findViewById(R.id.bwlist_title);
		actionButton = findViewById(R.id.bwlist_action);
		addButton = (ImageView) findViewById(R.id.bwlist_add);
		actionButton.setOnClickListener(new WtpBWListAddClickListener(this));

		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		bar.setDisplayShowTitleEnabled(false);
		String[] lists = new String[] { getString(R.string.blocked_list), getString(R.string.approved_list) };
		bar.setListNavigationCallbacks(new android.widget.ArrayAdapter<String>(bar.getThemedContext(),
				android.R.layout.simple_list_item_1, lists), new WtpBWListNavigationListener(this));
		bar.setSelectedNavigationItem(listMode == WtpExceptionStore.LIST_BLOCKED ? 0 : 1);
		updateTitle();
	}

	/** Shows the list of listMode (loading it if the mode changed) and its title. */
	void updateTitle()
	{
		if (loadedMode != listMode)
		{
			loadedMode = listMode;
			selectedPositions.clear();
			adapter = new WtpBWListAdapter(this, this, R.layout.wtp_bwlist_item,
					new WtpExceptionStore(this, funcType, listMode));
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(adapter);
			listView.setOnItemLongClickListener(adapter);
		}
		titleView.setText(listMode == WtpExceptionStore.LIST_BLOCKED ? R.string.add_blocked_site
				: R.string.add_approved_site);
	}

	void onDataChanged()
	{
		invalidateOptionsMenu();
	}

	void startActionMode()
	{
		actionMode = true;
		currentActionMode = startActionMode(new WtpBWListActionModeCallback(this));
		actionButton.setClickable(false);
		titleView.setTextColor(getResources().getColor(R.color.gray));
		addButton.setBackgroundResource(R.drawable.ico_add_disabled);
	}

	void updateSelectionCount()
	{
		if (currentActionMode != null)
		{
			currentActionMode.setTitle(String.format(getString(R.string.selected),
					String.valueOf(selectedPositions.size())));
		}
	}

	/** Repaints the rows and lets the action mode offer edit for a single selection. */
	void refreshSelectionUi()
	{
		if (currentActionMode != null)
		{
			currentActionMode.invalidate();
		}
		listView.invalidateViews();
	}

	/** Ends the selection; the action mode's destroy callback restores the list. */
	void clearSelection()
	{
		selectedPositions.clear();
		if (currentActionMode != null)
		{
			currentActionMode.finish();
			currentActionMode = null;
		}
		listView.invalidateViews();
	}

	/** Asks for the password; the dialog (or delete) of dialogId follows when it is accepted. */
	static void requestPasswordFor(WtpBWListActivity activity, int dialogId)
	{
		activity.requestPassword(dialogId);
	}

	/** A site entry must be a web address; "*" may stand for any part. */
	static boolean isValidSiteUrl(WtpBWListActivity activity, String url)
	{
		if (url == null || url.length() == 0 || url.contains(" "))
		{
			return false;
		}
		String plain = url.replace("*", "a");
		return Patterns.WEB_URL.matcher(plain).matches();
	}

	@Override
	ListAdapter rows()
	{
		return adapter;
	}

	@Override
	boolean passwordAccepted()
	{
		return pinVerified;
	}

	@Override
	int deleteAllDialog()
	{
		return DIALOG_DELETE_ALL;
	}

	@Override
	void onPasswordAccepted(int dialogId)
	{
		pinVerified = true;
		if (dialogId == DIALOG_DELETE_SELECTED)
		{
			showDialog(DIALOG_PROGRESS);
			new WtpBWListBatchDeleteTask(this).execute(new Void[0]);
		} else
		{
			showDialog(dialogId);
			if (dialogId == DIALOG_EDIT)
			{
				clearSelection();
			}
		}
	}

	private View inflateEntryView()
	{
		return LayoutInflater.from(this).inflate(R.layout.wtp_bwlist_add_dialog, null);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		View view;
		switch (id)
		{
		case DIALOG_ADD:
			view = addView = inflateEntryView();
			return new AlertDialog.Builder(this).setTitle(R.string.add).setView(view)
					.setPositiveButton(R.string.ok, new WtpBWListAddDialogListener(this, view))
					.setNegativeButton(R.string.cancel, new WtpBWListCancelListener(this)).create();
		case DIALOG_EDIT:
			view = editView = inflateEntryView();
			return new AlertDialog.Builder(this).setTitle(R.string.edit).setView(view)
					.setPositiveButton(R.string.ok, new WtpBWListEditDialogListener(this, view))
					.setNegativeButton(R.string.cancel, new WtpBWListDismissListener(this)).create();
		case DIALOG_DELETE_ALL:
			return new AlertDialog.Builder(this).setTitle(R.string.delete_all)
					.setMessage(R.string.delete_all_confirm)
					.setPositiveButton(R.string.ok, new WtpBWListDeleteConfirmListener(this))
					.setNegativeButton(R.string.cancel, new WtpBWListNoOpListener(this)).create();
		}
		return super.onCreateDialog(id);
	}

	/** The add dialog opens empty; the edit dialog opens with the selected entry. */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		if (id != DIALOG_ADD && id != DIALOG_EDIT)
		{
			return;
		}
		View view = id == DIALOG_ADD ? addView : editView;
		EditText name = (EditText) view.findViewById(R.id.alitem_name);
		EditText url = (EditText) view.findViewById(R.id.alitem_url);
		name.setText("");
		url.setText("");
		if (id == DIALOG_EDIT && selectedPositions.size() == 1)
		{
			Cursor c = adapter.getCursor();
			c.moveToPosition(selectedPositions.iterator().next().intValue());
			WtpExceptionRecord record = new WtpExceptionRecord(c);
			editingId = record.id;
			name.setText(record.name);
			url.setText(record.url);
		}
	}
}
