/*
 * Turns a tap on one of the three safe-surf level icons into a level number. It hands that level
 * and the current safe-surf enabled flag to the fragment's updateLevel, with no password check on
 * this path.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.wtp.setting.WtpSettings;

class SafeSurfModeClickListener
  implements View.OnClickListener
{
  final SafeSurfOptionFragment fragment;

  SafeSurfModeClickListener(SafeSurfOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    // The icon at index i stands for level 2 - i
    int sel = -1;
    for (int i = 0; i < 3; ++i) {
      if (view.getId() == this.fragment.levelIcons[i].getId()) {
        sel = 2 - i;
      }
    }
    // A view that matches none of the icons reaches updateLevel with level -1.
    this.fragment.updateLevel(((Boolean)this.fragment.settings.get(WtpSettings.safeSurfEnabled)).booleanValue(), sel);
  }
}
