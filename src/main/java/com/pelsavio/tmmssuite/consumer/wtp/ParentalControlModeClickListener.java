/*
 * Turns a tap on one of the three parental control level icons into a level number. The level is
 * applied at once when settingsChanged is set. Otherwise it is held in the fragment until a
 * password check succeeds.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.wtp.setting.WtpSettings;

class ParentalControlModeClickListener
  implements View.OnClickListener
{
  final ParentalControlOptionFragment fragment;

  ParentalControlModeClickListener(ParentalControlOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    // The icon at index i stands for level 2 - i
    int sel = -1;
    // If the tapped view matches none of the three icons, sel stays -1 and is passed on unchanged.
    for (int i = 0; i < 3; ++i) {
      if (view.getId() == this.fragment.levelIcons[i].getId()) {
        sel = 2 - i;
      }
    }

    // When settingsChanged is false and parental control is off, a tap does nothing.
    if (this.fragment.settingsChanged) {
      ParentalControlOptionFragment.updateLevelOf(this.fragment, ((Boolean)this.fragment.settings.get(WtpSettings.parentalControlEnabled)).booleanValue(), sel);
    }
    else if (((Boolean)this.fragment.settings.get(WtpSettings.parentalControlEnabled)).booleanValue()) {
      // The chosen level is stored in lastLevel before the check with code 2 starts, so it can be
      // applied once that check finishes.
      this.fragment.lastLevel = sel;
      this.fragment.startPasswordCheck(2);
    }
  }
}
