package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.Map;

/**
 * Grid cells of the app lock page: icon, name and a lock mark for locked apps.
 */
class AppListAdapter extends BaseAdapter {

    final APPLockPageFragment fragment;

    AppListAdapter(APPLockPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        synchronized (fragment.appList) {
            return fragment.appList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        synchronized (fragment.appList) {
            return fragment.appList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_lock_grid_item,
                    parent, false);
        }
        Map app = (Map) getItem(position);

        ImageView icon = (ImageView) view.findViewById(R.id.iv_app_icon);
        TextView name = (TextView) view.findViewById(R.id.tv_app_name);
        ImageView lock = (ImageView) view.findViewById(R.id.iv_app_lock);

        icon.setImageDrawable((Drawable) app.get("app_icon"));
        name.setText((String) app.get("app_name"));
        boolean locked = ((Integer) app.get("app_check_state")).intValue() == 1;
        lock.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
