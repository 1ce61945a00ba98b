package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Rows of the permissions dialog, read from the activity's list so a refresh shows new states.
 */
class PermissionsAdapter extends BaseAdapter {

    final PermissionsDialogActivity activity;

    PermissionsAdapter(PermissionsDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.permissions == null ? 0 : activity.permissions.size();
    }

    @Override
    public PermissionItem getItem(int position) {
        return activity.permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.permissions_dialog_item, parent, false);
        }
        PermissionItem item = getItem(position);
        ((TextView) row.findViewById(R.id.tv_permission_name)).setText(item.name);
        ((ImageView) row.findViewById(R.id.iv_permission_state)).setImageResource(
                item.state == GrantState.GRANTED ? R.drawable.icon_permission_granted
                        : R.drawable.icon_permission_needed);
        return row;
    }
}
