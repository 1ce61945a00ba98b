/*
 * Caches a history row's checkbox, name and count views so HistoryAdapter can rebind a recycled
 * row without looking them up again.
 */
package com.pelsavio.optimizer.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class HistoryViewHolder
{
  public CheckBox checkBox;
  public TextView nameView;
  public TextView numView;
  final HistoryAdapter adapter;
  
  public HistoryViewHolder(HistoryAdapter adapter)
  {
    this.adapter = adapter;
    
  }
}
