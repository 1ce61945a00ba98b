/*
 * Drives the selection action mode of the history list. It adds a Delete submenu holding Delete
 * and Cancel entries, and deletes the selected rows or asks for a password first. On exit it
 * clears the selection and reloads the list so the highlights go away.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelsavio.tmmspersonal.isp.full.R;

public class HistoryActionModeCallback implements ActionMode.Callback
{

	final WtpHistoryActivity activity;

	protected HistoryActionModeCallback(final WtpHistoryActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{

		switch (item.getItemId())
		{
		// The Delete item is the entry added in onCreateActionMode. Without a checked password
		// nothing is deleted, and requestPassword receives the same item id.
		case WtpHistoryActivity.MENU_DELETE_SELECTED:

			if (activity.passwordChecked)
			{

				// DeleteSelectedLogsTask dismisses this progress dialog when it finishes.
				activity.showDialog(WtpListActivity.DIALOG_PROGRESS);
				new DeleteSelectedLogsTask(activity).execute();

			} else
			{

				activity.requestPassword(WtpHistoryActivity.MENU_DELETE_SELECTED);

			}
			break;
		// Id 12 is the Cancel entry added in onCreateActionMode; finishing the mode leads to
		// onDestroyActionMode.
		case 12:
			mode.finish();
			break;

		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		SubMenu menu2 = menu.addSubMenu(R.string.delete);
		menu2.add(0, WtpHistoryActivity.MENU_DELETE_SELECTED, 0, R.string.delete);
		menu2.add(0, 12, 0, R.string.cancel);
		// getItem returns the submenu's own menu item, shown in the action bar as an
		// always-visible delete icon.
		menu2.getItem().setIcon(R.drawable.btn_action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		activity.selectedPositions.clear();
		activity.adapter.requeryCursor();
		// Cleared so that the adapter's click handler opens details again instead of toggling
		// selection.
		activity.inActionMode = false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		return true;
	}

}
