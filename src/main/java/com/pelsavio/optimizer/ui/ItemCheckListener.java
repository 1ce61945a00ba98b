/*
 * Callback for setting one list item's checked state by index.
 */
package com.pelsavio.optimizer.ui;

public abstract interface ItemCheckListener
{
  public abstract void setItemChecked(int index, boolean checked);
}
