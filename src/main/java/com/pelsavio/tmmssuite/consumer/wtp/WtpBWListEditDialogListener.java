/*
 * Confirm handler of the edit dialog. It reads the name and URL, checks the URL, and updates the
 * entry whose id is held in the activity's editingId, refreshing the list on success.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;

class WtpBWListEditDialogListener
  implements DialogInterface.OnClickListener
{
  final WtpBWListActivity activity;
  final View view;

  WtpBWListEditDialogListener(WtpBWListActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }

  public void onClick(DialogInterface dialog, int which) {
    String name = ((EditText)this.view.findViewById(R.id.alitem_name)).getText().toString();
    String url = ((EditText)this.view.findViewById(R.id.alitem_url)).getText().toString();

    // Empty fields are kept as empty strings, and isValidSiteUrl decides whether an empty URL
    // passes.
    if (name.length() <= 0) {
      name = "";
    }
    if (url.length() <= 0) {
      url = "";
    }
    // An invalid URL ends here with a toast and leaves the stored entry unchanged.
    if (!WtpBWListActivity.isValidSiteUrl(this.activity, url))
    {
      Toast.makeText(this.activity.getApplicationContext(), R.string.Invalid_URL, 1).show();
    }
    else if (!this.activity.adapter.dataSource.updateException(this.activity.editingId, url, name))
    {
      // A failed update shows the same message as a failed add.
      Toast.makeText(this.activity.getApplicationContext(), R.string.add_exception_failed, 1).show();
    }
    else {
      WtpBWListActivity.listChanged = true;
      this.activity.adapter.refresh();
      Toast.makeText(this.activity.getApplicationContext(), R.string.wtp_url_edited, 0).show();
    }
  }
}
