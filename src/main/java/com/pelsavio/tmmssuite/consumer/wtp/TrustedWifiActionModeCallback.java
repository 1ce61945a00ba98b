package com.pelsavio.tmmssuite.consumer.wtp;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Selection mode of the trusted Wi-Fi list: delete the selected networks (after the password
 * check when needed) or cancel.
 */
class TrustedWifiActionModeCallback implements ActionMode.Callback {
    final WtpTrustedWifiActivity activity;

    TrustedWifiActionModeCallback(WtpTrustedWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        SubMenu deleteMenu = menu.addSubMenu(R.string.delete);
        deleteMenu.add(0, WtpTrustedWifiActivity.DELETE_SELECTED_ID, 0, R.string.delete);
        deleteMenu.add(0, WtpTrustedWifiActivity.CANCEL_ID, 0, R.string.cancel);
        deleteMenu.getItem().setIcon(R.drawable.btn_action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
        case WtpTrustedWifiActivity.DELETE_SELECTED_ID:
            if (activity.passwordVerified) {
                // The task dismisses the deleting progress dialog.
                activity.showDialog(WtpTrustedWifiActivity.DELETING_DIALOG_ID);
                new DeleteTrustedWifiTask(activity).execute();
            } else {
                activity.startPasswordCheck(WtpTrustedWifiActivity.DELETE_SELECTED_ID);
            }
            break;
        case WtpTrustedWifiActivity.CANCEL_ID:
            activity.finishSelectionMode();
            break;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.selectedItems.clear();
        activity.actionModeActive = false;
        activity.actionMode = null;
        activity.adapter.notifyDataSetChanged();
    }
}
