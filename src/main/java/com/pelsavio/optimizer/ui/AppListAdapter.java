/*
 * Backs the optimizer's app list with AppItem rows. Each row shows the item's icon, label and
 * formatted memory size, plus either a checkbox or a safe icon. Callers set checked or safe flags
 * by index, lock the checkboxes while a scan runs, and prune the list afterwards. Every mutator
 * calls notifyDataSetChanged so the list redraws.
 */
package com.pelsavio.optimizer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.optimizer.ui.util.DeviceClock;
import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

  private  List items = new ArrayList();
  private  LayoutInflater inflater;

  private boolean checkboxesDisabled = false;
  
  /**
   * Shared holder field, overwritten on every getView call; it only refers to the row being bound
   * at that moment.
   */
  private AppViewHolder viewHolder;
  private Context context;

  /**
   * The caller's list object is kept as is, not copied, so removals made here also change that
   * list.
   */
  public AppListAdapter(Context context, List inputItems) {
    items.clear();
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    items = inputItems;

    this.context = context;
  }
  
  public List getSelectedItems() {
    List selectItems = new ArrayList();
    // A null list gives an empty result instead of an exception.
    if (items != null) {
      Iterator iter = items.iterator();
      while (iter.hasNext()) {
        AppItem item = (AppItem) iter.next();
        if (item.checked)
          selectItems.add(item);
      }
    }
    
    return selectItems;
  }
  
  public void markItemSafe(int index) {
    AppItem item = (AppItem) items.get(index);
    item.safe = true;
    notifyDataSetChanged();
  }
  
  public void  setItemChecked(int index, boolean checked) {
    AppItem item = (AppItem) items.get(index);
    item.checked = checked;
    notifyDataSetChanged();
  }
  
  public void setChecked(int index, boolean checked) {
    setItemChecked(index, checked);
  }

  public List getCheckedItems() {
    return getSelectedItems();
  }

  /**
   * Checkboxes are locked while a scan runs.
   */
  public void setScanning(boolean scanning) {
    setCheckboxesDisabled(scanning);
  }

  /**
   * Drops the checked items (the cleaned ones) from the list.
   */
  public void clearCheckedItems() {
    // Removing through the iterator avoids ConcurrentModificationException; e.g. [A checked, B
    // unchecked, C checked] leaves [B]. Null entries are kept.
    Iterator iter = items.iterator();
    while (iter.hasNext()) {
      AppItem item = (AppItem) iter.next();
      if (item != null && item.checked)
        iter.remove();
    }
    notifyDataSetChanged();
  }

  public void setCheckboxesDisabled(boolean disabled) {
    this.checkboxesDisabled = disabled;
    notifyDataSetChanged();
  }
  
  /**
   * Keeps only items marked safe; null entries also stay.
   */
  public void removeUnmarkedItems() {
    Iterator iter = items.iterator();
    while (iter.hasNext()) {
      AppItem item = (AppItem) iter.next();
      if (item != null && !item.safe)
        iter.remove();
    }
    notifyDataSetChanged();
    
  }
  

  public List getItems() {
    return items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);

  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so it shifts whenever items are removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AppItem item = (AppItem) items.get(position);
    
    // A row is inflated only when no recycled view is passed in; its child views are then cached
    // in a holder stored as the view's tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.optimizer_app_item_layout, null);
      viewHolder = new AppViewHolder();

      viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.app_image);
      viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name);
      viewHolder.memorySize = (TextView) convertView.findViewById(R.id.memory_size);

      viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.process_checkbox);
      viewHolder.safeIcon = (ImageView)convertView.findViewById(R.id.imageview_safe_status);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (AppViewHolder) convertView.getTag();

    }
    viewHolder.appIcon.setImageDrawable(item.getIcon());
    viewHolder.appName.setText(item.getLabel());
    viewHolder.memorySize.setText(DeviceClock.formatMemorySize(context, item.getMemorySize()));

    // Checked, enabled and visibility are each set on both branches because a recycled row still
    // carries the previous item's state.
    if (item.checked) {
      viewHolder.checkBox.setChecked(true);
    }else {
      viewHolder.checkBox.setChecked(false);
    }
    if(checkboxesDisabled){
      viewHolder.checkBox.setEnabled(false);
    }else {
      viewHolder.checkBox.setEnabled(true);
    }
    
    // Safe items swap the checkbox for the safe icon, so no checkbox is shown for them.
    if (item.safe) {
      viewHolder.checkBox.setVisibility(View.GONE);
      viewHolder.safeIcon.setVisibility(View.VISIBLE);
    }else {
      viewHolder.checkBox.setVisibility(View.VISIBLE);
      viewHolder.safeIcon.setVisibility(View.GONE);
    }

    return convertView;
  }
}
