/*
 * Drives the multi-select action mode of the exception list activity. onCreateActionMode builds a
 * delete submenu holding delete (10) and cancel (12). onPrepareActionMode adds or removes edit
 * (16) depending on how many rows are selected. onActionItemClicked runs delete or edit when the
 * PIN is verified and requests the password otherwise. onDestroyActionMode resets the activity's
 * selection and look. All of this state lives in the activity: selectedPositions, pinVerified and
 * the actionMode flag.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelsavio.tmmspersonal.isp.full.R;

public class WtpBWListActionModeCallback
  implements ActionMode.Callback
{
  final WtpBWListActivity activity;

  protected WtpBWListActionModeCallback(WtpBWListActivity activity)
  {
    this.activity = activity;
  }

  public void onDestroyActionMode(ActionMode mode)
  {
    // The selection is cleared before the cursor is reloaded so that rebound rows no longer draw
    // as selected.
    this.activity.selectedPositions.clear();

    this.activity.actionButton.setClickable(true);

    this.activity.titleView.setTextColor(this.activity.getResources().getColor(R.color.charcoal));

    this.activity.addButton.setBackgroundResource(R.drawable.ico_add);

    this.activity.adapter.reloadCursor();
    // Resetting actionMode makes the adapter's plain item clicks stop toggling selection.
    this.activity.actionMode = false;
  }

  public boolean onActionItemClicked(ActionMode mode, MenuItem item)
  {
    switch (item.getItemId()) {
    // Without a verified PIN, batch delete does not run. requestPasswordFor is called
    // with DIALOG_DELETE_SELECTED instead.
    case 10:
      if (this.activity.pinVerified) {
        this.activity.showDialog(WtpListActivity.DIALOG_PROGRESS);
        new WtpBWListBatchDeleteTask(this.activity).execute(new Void[0]);
      }
      else {
        WtpBWListActivity.requestPasswordFor(this.activity, WtpBWListActivity.DIALOG_DELETE_SELECTED);
      }
      break;
    // Item 16 is the edit entry added in onPrepareActionMode. The selection is cleared right after
    // the edit dialog opens.
    case 16:
      if (this.activity.pinVerified) {
        this.activity.showDialog(WtpBWListActivity.DIALOG_EDIT);
        this.activity.clearSelection();
      } else {
        WtpBWListActivity.requestPasswordFor(this.activity, WtpBWListActivity.DIALOG_EDIT);
      }
      break;
    // Item 12 is the cancel entry of the delete submenu and only drops the selection.
    case 12:
      this.activity.clearSelection();
      break;
    }

    // Every item, including an unknown id, reports the click as handled.
    return true;
  }

  public boolean onCreateActionMode(ActionMode mode, Menu menu)
  {
    SubMenu deleteMenu = menu.addSubMenu(R.string.delete);
    deleteMenu.add(0, 10, 0, R.string.delete);
    deleteMenu.add(0, 12, 0, R.string.cancel);
    // In the action bar API, 2 means show always, so the delete submenu stays visible as an icon.
    deleteMenu.getItem().setIcon(R.drawable.btn_action_delete).setShowAsAction(2);
    return true;
  }

  public boolean onPrepareActionMode(ActionMode mode, Menu menu)
  {
    // The edit item is only offered while exactly one entry is selected
    if (this.activity.selectedPositions.size() == 1) {
      // The findItem check stops a second edit item from being added each time the mode is
      // prepared; passing 0 to setShowAsAction keeps edit in the overflow.
      if (menu.findItem(16) == null) {
        menu.add(0, 16, 0, R.string.edit).setShowAsAction(0);
      }
    }
    else if (menu.findItem(16) != null) {
      menu.removeItem(16);
    }

    return true;
  }
}
