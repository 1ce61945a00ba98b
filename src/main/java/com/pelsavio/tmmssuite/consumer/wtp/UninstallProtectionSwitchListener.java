/*
 * Reacts to the uninstall-protection switch on the parental control screen. When parental control
 * is off, the switch state is handed back through setEnable and nothing else happens. When overlay
 * or usage-stats access is missing, the fragment's permission handling takes over. Otherwise
 * protection is turned on directly, or turned off either at once when settingsChanged is set or
 * after a password check with code 3.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.uicomponent.SwitcherListener;
import com.pelsavio.tmmssuite.cleaner.DataCleaner;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.PermissionHelper;
import com.pelsavio.tmmssuite.wtp.setting.WtpSettings;

class UninstallProtectionSwitchListener
  implements SwitcherListener
{
  final ParentalControlOptionFragment fragment;

  UninstallProtectionSwitchListener(ParentalControlOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onSwitchChanged(View switcher, boolean isChecked)
  {
    if (!((Boolean)this.fragment.settings.get(WtpSettings.parentalControlEnabled)).booleanValue())
    {
      this.fragment.switcher.setEnable(!isChecked);
    }
    else {
      boolean canDrawOverlays = PermissionHelper.canDrawOverlays(this.fragment.context);
      boolean hasUsageStats = PermissionHelper.hasUsageStatsPermission(this.fragment.context);
      // Both permissions must be granted before protection can change; if either is missing, the
      // switch is not refreshed here.
      if ((!canDrawOverlays) || (!hasUsageStats)) {
        this.fragment.handlePermissionState(canDrawOverlays, hasUsageStats);
      }
      else {
        if (DataCleaner.isUninstallProtectionEnabled(this.fragment.context)) {
          if (this.fragment.settingsChanged) {
            DataCleaner.disableUninstallProtection(this.fragment.context);
            // The fragment's uninstallProtectionEnabled flag is cleared only on this direct
            // disable path, not on the enable path.
            this.fragment.uninstallProtectionEnabled = false;
            AnalyticsTracker.trackEvent(this.fragment.context, AnalyticsTracker.SETTING_CHANGE, this.fragment.getActivity().getClass().getSimpleName(), "UninstallProtection_ChangedTo_Disabled", 1);
          } else {
            this.fragment.startPasswordCheck(3);
          }
        } else {
          DataCleaner.enableUninstallProtection(this.fragment.context);
          AnalyticsTracker.trackEvent(this.fragment.context, AnalyticsTracker.SETTING_CHANGE, this.fragment.getActivity().getClass().getSimpleName(), "UninstallProtection_ChangedTo_Enabled", 1);
        }

        // The switch is redrawn 500 ms later on the fragment's handler in each of the three
        // branches above, including the one that only started a password check.
        this.fragment.handler.postDelayed(new ToggleRefreshRunnable(this), 500L);
      }
    }
  }
}
