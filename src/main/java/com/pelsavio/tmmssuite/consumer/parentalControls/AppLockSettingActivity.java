/*
 * Shows the three lock types as list rows, each row a map with a "check" flag and a
 * "password_type_text" label, and each row's position equals its lock type value in AppPrefs.
 * onCreate builds the rows and passes clicks to SettingItemClickListener. onResume recomputes
 * which row is checked, so a type stored while the screen was away is shown when it returns.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.prefs.AppPrefs;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user choose the lock type: account password, pattern or PIN code.
 */
public class AppLockSettingActivity extends TrackedActivity {

    private ListView listView = null;
    SettingAdapter adapter = null;
    /**
     * Rows 0, 1 and 2 stand for account password, pattern and PIN; their order matters because
     * onResume compares each index with the stored type.
     */
    List settingList = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_lock_setting);
        getSupportActionBar().setTitle(R.string.app_lock_lock_setting_menu_title);

        listView = (ListView) findViewById(R.id.lv_setting);
        adapter = new SettingAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SettingItemClickListener(this));

        if (settingList == null) {
            settingList = new ArrayList();
        }

        int lockType = AppPrefs.getAppLockType();
        Map userPassword = new HashMap();
        userPassword.put("check", (lockType == 0));
        userPassword.put("password_type_text", getString(R.string.account_password));
        settingList.add(0, userPassword);
        Map pattern = new HashMap();
        pattern.put("check", (lockType == 1));
        pattern.put("password_type_text", getString(R.string.pattern));
        settingList.add(1, pattern);
        Map pin = new HashMap();
        pin.put("check", (lockType == 2));
        pin.put("password_type_text", getString(R.string.pincode));
        settingList.add(2, pin);
        // The adapter was attached before the rows were added, so it is told the data changed once
        // all three are in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // Returns true for every item, including ones not handled here.
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {

        int lockType = AppPrefs.getAppLockType();

        // A stored type outside 0 to 2 leaves every row unchecked.
        if (settingList != null) {
            for (int i = 0; i < settingList.size(); i++) {

                if (lockType == i) {

                    ((Map) settingList.get(i)).put("check", true);
                } else {

                    ((Map) settingList.get(i)).put("check", false);
                }
            }
        }

        adapter.notifyDataSetChanged();

        super.onResume();
    }
}
