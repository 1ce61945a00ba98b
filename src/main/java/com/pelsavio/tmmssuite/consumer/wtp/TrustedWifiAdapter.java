package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.wtp.trust.TrustedWifiStore;

/**
 * Rows of the trusted Wi-Fi list. A long press starts selection; while selecting, a tap adds or
 * removes the row. The selection holds row ids.
 */
class TrustedWifiAdapter extends ResourceCursorAdapter
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    final WtpTrustedWifiActivity activity;

    TrustedWifiAdapter(WtpTrustedWifiActivity activity, Context context, int layout) {
        super(context, layout, null, false);
        this.activity = activity;
    }

    /**
     * Reloads the rows from the store; the old cursor is closed.
     */
    void refresh() {
        changeCursor(TrustedWifiStore.query(activity.getApplicationContext()));
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView name = (TextView) view.findViewById(R.id.tv_item_name);
        TextView info = (TextView) view.findViewById(R.id.tv_item_info);
        name.setText(cursor.getString(cursor.getColumnIndex(TrustedWifiStore.NAME)));
        info.setText(cursor.getString(cursor.getColumnIndex(TrustedWifiStore.BSSID)));
        int id = cursor.getInt(cursor.getColumnIndex(TrustedWifiStore.ID));
        view.setSelected(activity.selectedItems != null && activity.selectedItems.contains(id));
        view.setBackgroundResource(view.isSelected() ? R.color.list_item_selected : android.R.color.transparent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.actionModeActive) {
            toggle((int) id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.actionModeActive) {
            activity.selectedItems.add((int) id);
            activity.startSelectionMode();
            notifyDataSetChanged();
        } else {
            toggle((int) id);
        }
        return true;
    }

    private void toggle(int id) {
        if (!activity.selectedItems.remove(id)) {
            activity.selectedItems.add(id);
        }
        if (activity.selectedItems.isEmpty()) {
            activity.finishSelectionMode();
        } else if (activity.actionMode != null) {
            activity.actionMode.setTitle(String.format(activity.getString(R.string.selected),
                    String.valueOf(activity.selectedItems.size())));
        }
        notifyDataSetChanged();
    }
}
