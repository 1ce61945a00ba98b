/*
 * Binds the rows of the exception store's cursor to list items and handles taps that build a
 * multi-row selection in the owning activity. The selection is kept as cursor positions in the
 * activity's selectedPositions, and bindView reads it to style each row. A long click adds a
 * position and starts the action mode on the first one. A plain click toggles positions only while
 * actionMode is set. refresh reloads the cursor and tells the activity that the data changed.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.wtp.data.WtpExceptionRecord;
import com.pelsavio.tmmssuite.wtp.db.WtpExceptionStore;

class WtpBWListAdapter extends SimpleCursorAdapter
  implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
  protected WtpExceptionStore dataSource;
  final WtpBWListActivity activity;

  public WtpBWListAdapter(WtpBWListActivity activity, Context context, int layout, WtpExceptionStore dataSource)
  {
    // With empty column and view arrays, the parent binds nothing itself, so bindView fills every
    // row.
    super(context, layout, null, new String[0], new int[0]);
    this.activity = activity;

    this.dataSource = dataSource;
    reloadCursor();
  }

  public void reloadCursor() {
    // changeCursor swaps in the freshly queried cursor and closes the previous one.
    changeCursor(this.dataSource.queryCursor());
  }

  public void refresh() {
    reloadCursor();
    notifyDataSetChanged();
    // onDataChanged runs after the reload, so the activity sees the new row count.
    this.activity.onDataChanged();
  }

  public void bindView(View convertView, Context context, Cursor cursor)
  {
    // newView attached the holder as the tag, so every row reaching bindView carries one.
    WtpBWListItemHolder holder = (WtpBWListItemHolder)convertView.getTag();
    WtpExceptionRecord record = new WtpExceptionRecord(cursor);

    holder.urlView.setText(record.url);
    holder.nameView.setText(record.name);
    // itemIndex receives the record id, not the cursor position used for selection.
    holder.itemIndex = record.id;

    // Styling is decided by cursor position, so row styles follow selectedPositions and not record
    // ids.
    if (this.activity.selectedPositions.contains(Integer.valueOf(cursor.getPosition())))
      convertView.setBackgroundResource(R.drawable.list_selector_background);
    else
      convertView.setBackgroundColor(this.activity.getResources().getColor(17170445));
  }

  public View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    View view = super.newView(context, cursor, parent);
    WtpBWListItemHolder holder = new WtpBWListItemHolder(this.activity);
    holder.nameView = ((TextView)view.findViewById(R.id.exception_name));
    holder.urlView = ((TextView)view.findViewById(R.id.exception_url));

    view.setTag(holder);

    return view;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Outside action mode, a plain click does nothing.
    if (this.activity.actionMode)
      if (this.activity.selectedPositions.contains(Integer.valueOf(position))) {
        this.activity.selectedPositions.remove(Integer.valueOf(position));
        // Removing the last selected position calls clearSelection instead of updating the count.
        if (this.activity.selectedPositions.size() > 0)
        {
          if (this.activity.listView != null) {
            this.activity.updateSelectionCount();
            this.activity.listView.invalidate();
          }
        }
        else this.activity.clearSelection();

        this.activity.refreshSelectionUi();
      } else if (this.activity.listView != null) {
        this.activity.selectedPositions.add(Integer.valueOf(position));
        this.activity.listView.invalidate();
        this.activity.updateSelectionCount();
        this.activity.refreshSelectionUi();
      }
  }

  public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    // A long click on a row that is already selected changes nothing but still returns true, which
    // consumes the event so no plain click follows.
    if (!this.activity.selectedPositions.contains(Integer.valueOf(position))) {
      this.activity.selectedPositions.add(Integer.valueOf(position));

      // Only the first selected position starts the action mode; later long clicks just grow the
      // selection.
      if (this.activity.selectedPositions.size() == 1) {
        this.activity.startActionMode();
      }
      this.activity.updateSelectionCount();
      this.activity.refreshSelectionUi();

      this.activity.listView.invalidate();
    }
    return true;
  }
}
