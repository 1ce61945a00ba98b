/*
 * Callback interface with two notifications, onChanged and onRefresh, whose meaning each
 * implementer defines.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

public abstract interface WtpChangeListener
{
  public abstract void onChanged();

  public abstract void onRefresh();
}
