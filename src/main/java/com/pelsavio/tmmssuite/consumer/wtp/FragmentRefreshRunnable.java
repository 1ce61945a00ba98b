/*
 * Runnable that asks the parental control fragment to check uninstall protection again whenever it
 * runs.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

class FragmentRefreshRunnable
  implements Runnable
{
  final ParentalControlOptionFragment fragment;

  FragmentRefreshRunnable(ParentalControlOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run() {
    this.fragment.checkUninstallProtection();
  }
}
