/*
 * Lists trusted apps through a cursor-backed TrustAppListAdapter, which also serves as the list's
 * item click listener. Each resume refreshes the adapter and closes the screen when it has no
 * rows. onDestroy closes the adapter's cursor if it is still open.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class TrustAppListActivity extends TrackedActivity {
  
    TrustAppListAdapter adapter;
    Context context = null;
    private ListView listView;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	getSupportActionBar().setTitle(R.string.risks_trusted_app);
        setContentView(R.layout.security_scan_trust_app_list);
        // Set before the adapter is built, because the adapter's constructor receives
        // this.context.
        context = this;
        listView = (ListView) findViewById(R.id.scan_approved_list);
        adapter = new TrustAppListAdapter(this, 
        		this.context,
        		R.layout.privacy_approved_list_item);
        
        listView.setAdapter(adapter);        
        listView.setOnItemClickListener(adapter);      
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each part of the check guards the next one: a missing adapter, a missing cursor or a
        // cursor that is already closed all skip the close.
        if( adapter!=null && adapter.getCursor()!=null &&  !adapter.getCursor().isClosed()) {
        	adapter.getCursor().close();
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
    public void onResume() {
        super.onResume();
        // Refreshing before the count check means the decision rests on current data, not on what
        // was loaded at creation.
        adapter.refresh();
        if (adapter.getCount() == 0)
            finish();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the framework to rebuild the options menu on every start.
        this.invalidateOptionsMenu();
    }


}
