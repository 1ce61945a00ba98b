/*
 * Feeds rows to the history list: each row shows an item's name, a count and a checkbox, and the
 * count can be animated once or swapped for a before or after value while cleaning. getCount uses
 * the list passed to the constructor, but getView reads rows from the fragment's historyItems, so
 * historyItems needs an entry for every position of that list. Rows are recycled through a
 * HistoryViewHolder kept in the view's tag.
 */
package com.pelsavio.optimizer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelsavio.optimizer.ui.util.OptimizeItem;
import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.List;

final class HistoryAdapter
  extends BaseAdapter
{
  private List items;
  private Context context;
  private HistoryFragment fragment;
  final HistoryFragment historyFragment;
  
  public HistoryAdapter(HistoryFragment historyFragment, List items, Context context, HistoryFragment fragment)
  {
    this.historyFragment = historyFragment;
    this.items = items;
    this.context = context;
    this.fragment = fragment;
  }
  
  public int getCount()
  {
    return items.size();
  }
  
  public Object getItem(int position)
  {
    return items.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    HistoryViewHolder holder;
    View view;
    OptimizeItem optimizeItem = (OptimizeItem)this.historyFragment.historyItems.get(position);

    // A null convertView means no row can be recycled, so the layout is inflated and its three
    // views are looked up once and kept in the tag.
    if (convertView == null)
    {
      holder = new HistoryViewHolder(this);
      view = LayoutInflater.from(context).inflate(R.layout.optimizer_history_item, null);
      holder.nameView = ((TextView)view.findViewById(R.id.textView_history_name));
      holder.numView = ((TextView)view.findViewById(R.id.textView_history_num));
      holder.checkBox = ((CheckBox)view.findViewById(R.id.checkbox_history));
      view.setTag(holder);
    }
    else
      {
      holder = (HistoryViewHolder)convertView.getTag();
      view= convertView;
    }
    
    // Every view is rebound on each call because a recycled row still shows its previous item.
    holder.nameView.setText(optimizeItem.getName());
    holder.numView.setText(String.valueOf(optimizeItem.getCount()));
    if (optimizeItem.isAnimationPending())
    {
      this.historyFragment.bindCountAnimation(holder.numView, optimizeItem, optimizeItem.getAnimation());
     holder.numView.setAnimation(optimizeItem.getAnimation());
      optimizeItem.getAnimation().start();
      // Clearing the flag after starting makes the animation run on the first bind only, not again
      // on each rebind while scrolling.
      optimizeItem.setAnimationPending(false);
    }
    // While the fragment is in CLEANNING and this item is not done, the count set above is
    // replaced: checked items show getCountAfter and unchecked ones getCountBefore.
    if (!optimizeItem.isCleanDone() && this.historyFragment.getStatus() == ScanState.CLEANNING) {
      if (optimizeItem.isChecked()) {
       holder.numView.setText(String.valueOf(optimizeItem.getCountAfter()));
      } else {
       holder.numView.setText(String.valueOf(optimizeItem.getCountBefore()));
      }
    }
    holder.checkBox.setTag(Integer.valueOf(optimizeItem.getId()));
    if (holder.checkBox.isEnabled()) {
      holder.checkBox.setOnCheckedChangeListener(this.fragment);
    }
    this.historyFragment.applyCheckState(holder.checkBox, optimizeItem.getCheckState());

    return view;
  }

}
