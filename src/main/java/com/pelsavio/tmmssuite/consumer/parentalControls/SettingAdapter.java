package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.Map;

/**
 * Rows of the lock type list: the type name and a mark on the type in use.
 */
class SettingAdapter extends BaseAdapter {

    final AppLockSettingActivity activity;

    SettingAdapter(AppLockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.settingList == null ? 0 : activity.settingList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.settingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.app_lock_setting_item,
                    parent, false);
        }
        Map item = (Map) getItem(position);
        TextView typeView = (TextView) convertView.findViewById(R.id.tv_password_type);
        RadioButton checkView = (RadioButton) convertView.findViewById(R.id.rb_check);
        typeView.setText((String) item.get("password_type_text"));
        checkView.setChecked(Boolean.TRUE.equals(item.get("check")));
        return convertView;
    }
}
