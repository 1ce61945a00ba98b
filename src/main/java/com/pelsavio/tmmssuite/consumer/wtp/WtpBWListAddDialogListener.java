/*
 * Handles the confirm button of the add-entry dialog. It reads the name and URL from the dialog's
 * view, checks the URL, stores the entry and refreshes the list, with a toast for each outcome.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

class WtpBWListAddDialogListener
  implements DialogInterface.OnClickListener
{
  final WtpBWListActivity activity;
  final View view;

  WtpBWListAddDialogListener(WtpBWListActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }

  public void onClick(DialogInterface dialog, int which) {
    String name = ((EditText)this.view.findViewById(R.id.alitem_name)).getText().toString();
    String url = ((EditText)this.view.findViewById(R.id.alitem_url)).getText().toString();

    if (name.length() <= 0) {
      name = "";
    }
    if (url.length() <= 0) {
      url = "";
    }
    // An invalid URL stops here, so nothing is written to the store.
    if (!WtpBWListActivity.isValidSiteUrl(this.activity, url))
    {
      // Error toasts use duration 1, the long length; the success toast below uses 0, the short
      // length.
      Toast.makeText(this.activity.getApplicationContext(), R.string.Invalid_URL, 1).show();
    } else if (!this.activity.adapter.dataSource.addException(url, name))
    {
      Toast.makeText(this.activity.getApplicationContext(), R.string.add_exception_failed, 1).show();
    } else
    {
      // listChanged is a static flag, so it marks the change for any later reader of the class,
      // not just this activity.
      WtpBWListActivity.listChanged = true;
      this.activity.adapter.refresh();
      this.activity.invalidateOptionsMenu();
      // listMode 1 picks the blocked-list message; any other mode, such as 2, picks the
      // approved-list one.
      int strId = this.activity.listMode == 1 ? R.string.wtp_url_blocked_added : R.string.wtp_url_approved_added;

      Toast.makeText(this.activity.getApplicationContext(), strId, 0).show();
    }
  }
}
