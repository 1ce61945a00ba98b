/*
 * Holds one row of the app list: icon, label, summary and memory size behind getters and setters,
 * plus public checked and safe flags that the list adapter reads and writes directly.
 */
package com.pelsavio.optimizer.ui;

import android.graphics.drawable.Drawable;

public class AppItem {
  private Drawable icon = null;
  private String label = "";
  private String summary = "";
  private long memorySize = 0;
  /**
   * Starts true, so each new item is selected until unchecked.
   */
  public boolean checked = true;
  public boolean safe = false;
  
  public Drawable getIcon() {
    return icon;
  }
  
  public void setMemorySize(long size) {
    memorySize = size;
  }

  public void setIcon(Drawable icon) {
    this.icon = icon;
  }

  public void setLabel(String label) {
    this.label = label;
  }
  public String getLabel() {
    return label;
  }
  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getSummary() {
    return summary;
  }

  public long getMemorySize() {
    return memorySize;
  }
}
