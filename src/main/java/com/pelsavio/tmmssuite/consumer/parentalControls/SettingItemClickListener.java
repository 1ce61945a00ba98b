package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelsavio.tmmssuite.settings.AppSettings;

import java.util.Map;

/**
 * A row of the lock type list: the account password is taken at once, a pattern or a PIN code
 * is first set up on its own screen (which stores the type when it is done).
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {

    final AppLockSettingActivity activity;

    SettingItemClickListener(AppLockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                AppSettings.setLockType(0);
                for (int i = 0; i < activity.settingList.size(); i++) {
                    ((Map) activity.settingList.get(i)).put("check", i == 0);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 1:
                activity.startActivity(new Intent(activity, APPLockPatternActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, APPLockPincodeActivity.class));
                break;
        }
    }
}
