/*
 * Per-row view cache that newView attaches as the tag and bindView fills; itemIndex holds the
 * record id.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.widget.TextView;

class WtpBWListItemHolder
{
  TextView urlView;
  TextView nameView;
  int itemIndex;
  final WtpBWListActivity activity;

  WtpBWListItemHolder(WtpBWListActivity activity)
  {
    this.activity = activity;
  }
}
