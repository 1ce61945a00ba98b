/*
 * Runnable posted after an uninstall-protection change that refreshes the switch on the listener's
 * fragment.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

class ToggleRefreshRunnable
  implements Runnable
{
  final UninstallProtectionSwitchListener listener;

  ToggleRefreshRunnable(UninstallProtectionSwitchListener listener)
  {
    this.listener = listener;
  }

  public void run() {
    this.listener.fragment.refreshSwitcher();
  }
}
