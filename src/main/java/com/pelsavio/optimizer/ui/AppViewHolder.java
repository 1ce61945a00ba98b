/*
 * Caches a list row's child views; the adapter stores it as the view's tag so recycled rows skip
 * lookups.
 */
package com.pelsavio.optimizer.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
  CheckBox checkBox;
  TextView appName;
  ImageView appIcon;
  TextView memorySize;
  ImageView safeIcon;
  
}
