package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import android.widget.BaseAdapter;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Selection mode of the add-approval lists: its one action adds every selected row (by list
 * position) to the approval list and closes the screen. Ending the mode clears the selection.
 */
class SelectionActionModeCallback implements ActionMode.Callback {
	final PrivacyAddApprovalActivity activity;

	SelectionActionModeCallback(PrivacyAddApprovalActivity activity) {
		this.activity = activity;
	}

	/**
	 * Selects or unselects the row at position. The first selection starts selection mode and
	 * unselecting the last one ends it.
	 */
	static void toggle(PrivacyAddApprovalActivity activity, int position) {
		Integer item = Integer.valueOf(position);
		if (!activity.selectedItems.remove(item)) {
			activity.selectedItems.add(item);
		}
		if (!activity.selectionMode) {
			activity.startSelectionMode();
		} else if (activity.selectedItems.isEmpty()) {
			activity.finishSelectionMode();
		} else {
			activity.actionMode.setTitle(String.format(activity.getString(R.string.selected),
					String.valueOf(activity.selectedItems.size())));
		}
		((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.add(0, 1, 0, R.string.add).setIcon(R.drawable.btn_act_add)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() != 1) {
			return false;
		}
		for (Object index : activity.selectedItems) {
			activity.addItem((Integer) index);
		}
		mode.finish();
		activity.finish();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		activity.selectedItems.clear();
		activity.selectionMode = false;
		activity.actionMode = null;
		((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
	}
}
