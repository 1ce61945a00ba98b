/*
 * Lists phone numbers from one source so the user can copy them into a block list.
 * import_contact_type picks the source: 1 phone contacts, 2 call log, 3 SMS inbox, 4 the
 * annoying-number list. onCreate fixes the target list URI in contentUri from block_list_type and
 * call_text_block, checks permissions and picks an adapter, and onCreateLoader builds the matching
 * source query. Taps and long presses toggle row positions in selectedItems, and either the action
 * mode's add item or the options menu's import-all starts an import task.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsOperationsImpl;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.util.PermissionHelper;

import java.util.HashSet;

@SuppressWarnings("unchecked")
public class BWListImportActivity extends AntiSpamBaseActivity implements
		LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ActionMode.Callback {
	

	/**
	 * Adapter for the chosen source; stays null when onCreate finishes early, which
	 * onCreateOptionsMenu checks.
	 */
	ImportListAdapter listAdapter;

	private ActionMode actionMode; // When it's not null, currently being in editing mode
	/**
	 * Holds list positions rather than row ids, so it refers to rows of the current cursor.
	 */
	HashSet<Integer> selectedItems = new HashSet<Integer>();
	/**
	 * Destination block list, not the source shown; onCreateLoader uses its own local URI for the
	 * source.
	 */
	Uri contentUri;
	/**
	 * These defaults apply only when the intent carries no extras at all.
	 */
	int blockListType = 201;
	private int callTextBlock = 100;
	private int importContactType = 1;

	/**
	 * actionMode is cleared only in onDestroyActionMode, not here.
	 */
	final void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Loads the import source again; restartLoader, as initLoader would keep the finished loader.
	 */
	final void refreshList() {
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	private void enterActionMode() {
		startActionMode(this);
	}

	/**
	 * A tap with no open mode starts one, so selecting by tap also enters the action mode; later
	 * taps re-run onPrepareActionMode.
	 */
	private void refreshActionMode() {
		if (actionMode == null) {
			enterActionMode();
		} else {
			actionMode.invalidate();
		}
	}

	@SuppressLint("NewApi")
	public void swapCursor(Loader loader, Cursor data) {
		// Rebuilds the options menu after each load, since import-all appears only when rows
		// exist.
		listAdapter.swapCursor(data);

		invalidateOptionsMenu();
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		// 11 is cancel and 13 is add, both created in onCreateActionMode.
		case 11: {
			finishActionMode();
		}
			break;
		case 13: {
			new ImportSelectedTask(this).execute();
		}
			break;
		default:
			handled = false;
		}

		return handled;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Drawable drawable = CoBrandingManager.getInstance(getApplicationContext()).getDrawable("ico_action_bar_tball.png");
		getSupportActionBar().setIcon(drawable);

		setContentView(R.layout.contactlist);

		// getInt without a default returns 0 for a missing key, so a bundle lacking one of these
		// keys sets that field to 0 rather than keeping its default.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			importContactType = bundle.getInt("import_contact_type");
			blockListType = bundle.getInt("block_list_type");
			callTextBlock = bundle.getInt("call_text_block");
		}

		// Same mapping as BWListActivity: 201 picks the black lists, 100 picks the call lists.
		if (blockListType == 201) {
			contentUri = (callTextBlock == 100) ?
					AntiSpamProvider.CALL_BLACK_LIST_URI : AntiSpamProvider.TEXT_BLACK_LIST_URI;
		} else {
			contentUri = (callTextBlock == 100) ? 
					AntiSpamProvider.CALL_WHITE_LIST_URI : AntiSpamProvider.TEXT_WHITE_LIST_URI;
		}

		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setEmptyView(findViewById(R.id.empty));

		// Each source needs its own read permission; the annoying-number list (type 4) needs none,
		// so requestPermission stays null.
		String requestPermission = null;
		switch (importContactType) {
			case 1:
				requestPermission = "android.permission.READ_CONTACTS";
				break;
			case 2:
				requestPermission = "android.permission.READ_CALL_LOG";
				break;
			case 3:
				requestPermission = "android.permission.READ_SMS";
				break;
			default:
				break;
		}

		// Without CALL_PHONE or the source permission the screen closes with no adapter and no
		// loader.
		if (PermissionHelper.hasPermission(this, "android.permission.CALL_PHONE") && (requestPermission == null || 
				PermissionHelper.hasPermission(this, requestPermission))) {
			if (importContactType == 1) {
				listAdapter = new ContactsAdapter(this);
				getSupportActionBar().setTitle(R.string.system_contacts);
			} else if (importContactType == 2) {
				listAdapter = new CallLogAdapter(this);
				getSupportActionBar().setTitle(R.string.call_history);
			} else if (importContactType == 3) {
				listAdapter = new SmsAdapter(this);
				getSupportActionBar().setTitle(R.string.text_history);
			} else if (importContactType == 4){
				listAdapter = new BlockedListAdapter(this);
				getSupportActionBar().setTitle(R.string.annoy_number_list);
			} else {
				// Reached only by types outside 1 to 4, which pass the check above because they
				// need no permission.
				throw new IllegalArgumentException();
			}

			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);

			getSupportLoaderManager().initLoader(0, null, this);
		} else {
			finish();
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		SubMenu subMenu = menu.addSubMenu(R.string.add);
		subMenu.add(0, 13, 0, R.string.add);
		subMenu.add(0, 11, 0, R.string.cancel);
		MenuItem item = subMenu.getItem().setIcon(R.drawable.btn_act_add);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		actionMode = mode;

		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 101: {
			dialog = new ProgressDialog(this);
			ProgressDialog progressDialog = (ProgressDialog) dialog;
			progressDialog.setMessage(getString(R.string.wait_importing));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new SearchKeyListener(this));
		}
			break;
		}

		return dialog;
	}
	
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// This local variable hides the field: it names the source to read, while the field names
		// the destination.
		Uri contentUri = null;
		String[] projection = null;
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;

		switch (importContactType) {
			case 1:{
				contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
				projection = new String[] { 
						ContactsContract.CommonDataKinds.Phone._ID,
						ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER
					};
			}
			break;
			case 2:{
				contentUri = CallLog.Calls.CONTENT_URI;
				projection = new String[] { 
						CallLog.Calls._ID,
						CallLog.Calls.CACHED_NAME,
						CallLog.Calls.NUMBER,
						CallLog.Calls.TYPE,
						CallLog.Calls.DATE
					};
				// Call log rows whose number is the string "-1" are left out, newest call first.
				selection = CallLog.Calls.NUMBER+" != ? ";
				selectionArgs = new String[] { "-1" };
				sortOrder = CallLog.Calls.DATE+" DESC ";
			}
			break;
			case 3:{
				contentUri = SmsOperationsImpl.smsInboxUri;
				projection = new String[] { 
						"_id",
						"address",
						"body",
						"person",
						"date"
					};
				sortOrder = "date DESC ";
			}
			break;
			case 4:{
				contentUri = AntiSpamProvider.ANNOY_NUMBER_LIST_URI;
				projection = new String[] { 
						"_id", 
						"UserName", 
						"UserNumber" 
					};
				// Annoying numbers come newest id first.
				sortOrder = "_id DESC ";
			}
			break;
			default: throw new IllegalArgumentException();
		}
		
		return new CursorLoader(this, contentUri,
		null, selection, selectionArgs, sortOrder);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The null check covers an early finish in onCreate; import-all is offered only when rows
		// exist.
		if (listAdapter != null && listAdapter.getCount() > 0) {
			com.actionbarsherlock.view.SubMenu subMenu = menu
					.addSubMenu(R.string.import_all);
			subMenu.add(0, R.string.import_all, 0, R.string.import_all);
			subMenu.add(0, R.string.cancel, 0, R.string.cancel);
			com.actionbarsherlock.view.MenuItem item = subMenu.getItem();
			item.setIcon(R.drawable.btn_act_add).setShowAsAction(
					com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clearing and redrawing removes the check marks from every row.
		selectedItems.clear();
		listAdapter.notifyDataSetChanged();
		actionMode = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
	long id) {
		// Unlike BWListActivity, taps select even outside the action mode; the row's check box
		// drawable is switched directly through the view's tag.
		ViewHolder holder = (ViewHolder) view.getTag();

		// The position is boxed to Integer, and HashSet has only remove(Object), so this removes
		// the value, not an index.
		if (selectedItems.contains(position)) {
			selectedItems.remove(position);

			holder.checkMark.setBackgroundResource(R.drawable.btn_check_box);
		} else {
			selectedItems.add(position);

			holder.checkMark.setBackgroundResource(R.drawable.btn_check_box_selected);

		}

		refreshActionMode();
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
	int position, long id) {
		// The first long press selects the row and opens the mode; later ones act like taps.
		if (actionMode == null) {
			selectedItems.add(position);

			listAdapter.notifyDataSetChanged();		
			enterActionMode();
		} else {
			onItemClick(parent, view, position, id);
		}

		return true;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		swapCursor(loader, (Cursor) data);
	}
	
	
	@Override
	public void onLoaderReset(Loader loader) {
		listAdapter.swapCursor(null);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		// Imports every listed row with no selection and no confirmation step.
		case R.string.import_all: {
			new ImportAllTask(this).execute();
		}
			break;
		case android.R.id.home: {
			finish();
			break;
		}
		// Cancel in the import-all submenu closes the screen, like home.
		case R.string.cancel: {
			finish();
			break;
		}
		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Once no rows are selected the mode ends, and onDestroyActionMode then clears the state.
		int count = selectedItems.size();
		if (count > 0) {
			mode.setTitle(String.format(getString(R.string.selected),
					count + ""));
		} else {
			finishActionMode();
		}
		return true;
	}


}
