/*
 * Click handler that opens the permission tutorial screen. It uses the main activity it was given
 * as the starting context.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

class PermissionTutorialClickListener
  implements View.OnClickListener
{
  final WtpStatusFragment statusFragment;
  final WtpMainActivity mainActivity;

  PermissionTutorialClickListener(WtpStatusFragment statusFragment, WtpMainActivity mainActivity)
  {
    this.statusFragment = statusFragment;
    this.mainActivity = mainActivity;
  }

  public void onClick(View v) {
    // Only the stored activity is needed to start the tutorial; the status fragment plays no part
    // in this click.
    PermissionTutorialActivity.start(this.mainActivity);
  }
}
