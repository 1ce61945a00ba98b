/*
 * Shows a list of apps passed in by the launching intent, under an action-bar header with an up
 * arrow. onCreate reads the parcelable list from the "Update App" extra. setupListView then wraps
 * that list in an UpdateAppAdapter and wires item clicks. onResume closes the screen whenever the
 * adapter has no rows, so the activity does not stay open with an empty list.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.theme.ThemeManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;
import com.pelsavio.tmmssuite.util.DisplayUtil;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.ArrayList;

public class UpdateAppResult extends BaseSherlockFragmentActivity {
    private static final String TAG = LogTag.tagFor(UpdateAppResult.class);
    
    private ListView listView = null;
    final Context context = this;
    private UpdateAppAdapter adapter = null;
    /**
     * Holds the list taken from the intent extras. It stays null when the intent carries no
     * extras, and it is handed to the adapter in either case.
     */
    ArrayList updateApps = null;

    /**
     * Must run after setContentView, since findViewById only finds the list once the layout is
     * inflated.
     */
    private void setupListView(){
        listView = (ListView) findViewById(R.id.listview_update);
        adapter = new UpdateAppAdapter(updateApps, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new UpdateAppItemClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable iconDrawable = ThemeManager.getInstance(getApplicationContext()).getDrawable("ico_action_bar_tball.png");
        getSupportActionBar().setIcon(iconDrawable);
        getSupportActionBar().setTitle(R.string.update_title);
        DisplayUtil.applyToActivity(this);
        AnalyticsTracker.registerActivity(this);
        setContentView(R.layout.update_required_app);
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            // Bundle.getParcelableArrayList returns null when the key is missing, so updateApps
            // can still be null here.
            updateApps = bundle.getParcelableArrayList("Update App");
        }
        setupListView();
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != listView){
            listView = null;
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            isHandled = true;
        } else { 
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is always built in onCreate, which runs before any onResume, so it is not
        // null here. The count is checked on every resume, not only the first, so the screen
        // finishes whenever the adapter reports zero rows at that moment.
        if (adapter.getCount() == 0) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
