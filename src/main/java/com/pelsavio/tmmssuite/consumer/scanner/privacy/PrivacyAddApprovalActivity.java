/*
 * Base list screen for adding entries to the privacy approved list, from either scan history or
 * installed apps, chosen by the AddFrom extra. Subclasses supply the data through addItem, addAll,
 * reloadData and getItemCount. This class sets up the layout and title, the Add all menu with its
 * confirm and progress dialogs, and a selection action mode that the back key closes. reloadData
 * runs on every resume, including the first one after onCreate.
 */
package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedListActivity;

import java.util.HashSet;

public abstract class PrivacyAddApprovalActivity extends TrackedListActivity {

	protected abstract boolean addItem(int index);
	protected abstract boolean addAll();
	protected abstract void reloadData();
	protected abstract int getItemCount();
	
	/**
	 * 1 means scan history and 2 means installed apps. Any other value, including the default 0,
	 * keeps the default title and uses the installed-apps confirm message.
	 */
	private int addFrom = 0;
	/**
	 * Created in onCreate. startSelectionMode reads its size, so selection mode must not start
	 * before onCreate has run.
	 */
	protected HashSet selectedItems = null;
	protected boolean selectionMode = false;
	protected ActionMode actionMode = null;
	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs it.
	 */
	protected Handler handler = new Handler();

	protected void startSelectionMode() {

		actionMode = startActionMode(new SelectionActionModeCallback(this));
		// The title is the selected format string with the count filled in, e.g. with 3 selected
		// items the string gets "3" substituted.
		int n = selectedItems.size();
		String txt = String.format(getString(R.string.selected), String.valueOf(n));
		actionMode.setTitle(txt);
		selectionMode = true;
	}

	protected void finishSelectionMode() {

		// The null check makes repeated calls harmless once the mode has been finished and
		// cleared.
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {		
		// While selection mode is on, back ends the action mode and consumes the key instead of
		// leaving the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && selectionMode) {
			finishSelectionMode();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_add_approval);				
		addFrom = getIntent().getIntExtra("AddFrom", 0);
		if(addFrom == 1) {
			getSupportActionBar().setTitle(R.string.privacy_scan_history);
		}
		else if(addFrom == 2) {
			getSupportActionBar().setTitle(R.string.installed_app_title);
		}
		getListView().setEmptyView(findViewById(R.id.empty));
		
		selectedItems = new HashSet();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		// confirm adding all items
		case 264: {

			// Dialog 264 asks the user to confirm adding all items. Its OK and Cancel buttons use
			// separate listener classes bound to this activity, and the message below depends on
			// addFrom.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.confirm)
					.setPositiveButton(R.string.ok,
							new AddAllConfirmListener(this));
			String message = null;
			if (addFrom == 1) {
				message = getString(R.string.privacy_add_all_history);
			}
			else {
				message = getString(R.string.privacy_add_all_installed);
			}
			builder.setMessage(message)
					.setNegativeButton(R.string.cancel,
							new AddAllCancelListener(this));

			dialog = builder.create();

			break;
		}

		// progress while adding all items
		case 263: {

			// Dialog 263 is indeterminate and non-cancelable, so the user cannot dismiss it with
			// back. Code that shows it must dismiss it itself.
			ProgressDialog pdialog = new ProgressDialog(this);
			pdialog.setMessage(getString(R.string.wait_adding));
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(false);
			dialog = pdialog;

			break;
		}

		default:
			break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The Add all submenu is built only when at least one item exists, so an empty list shows
		// no action button.
		if (getItemCount() > 0) {
			SubMenu options = menu.addSubMenu(R.string.add_all);
			// Ids 11 and 12 are matched in onOptionsItemSelected to confirm adding all or to close
			// the screen.
			options.add(0, 11, 0, R.string.add_all);
			options.add(0, 12, 0, R.string.cancel);

			MenuItem item = options.getItem();
			item.setIcon(R.drawable.btn_act_add).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;

		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == 11) {
			// Add all never acts at once; it goes through the confirm dialog.
			showDialog(264);

		} else if (item.getItemId() == 12) {
			finish();
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {

		super.onResume();
		// Runs after onCreate as well, so subclasses must have created their adapter and lists
		// before super.onResume returns here.
		reloadData();
	}
}
