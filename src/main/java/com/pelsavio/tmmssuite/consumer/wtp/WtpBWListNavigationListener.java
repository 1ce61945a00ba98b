/*
 * Maps the action bar list choice to the activity's listMode: position 0 sets 1 and any other
 * position sets 2. It then updates the title and the options menu.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import com.actionbarsherlock.app.ActionBar;

class WtpBWListNavigationListener
  implements ActionBar.OnNavigationListener
{
  final WtpBWListActivity activity;

  WtpBWListNavigationListener(WtpBWListActivity activity)
  {
    this.activity = activity;
  }

  public boolean onNavigationItemSelected(int itemPosition, long itemId) {
    if (itemPosition == 0)
      this.activity.listMode = 1;
    else {
      this.activity.listMode = 2;
    }
    this.activity.updateTitle();
    this.activity.invalidateOptionsMenu();
    return false;
  }
}
