/*
 * Lists the user's secondary emails and shows the logged-in account above them. onCreate creates
 * the emailStore before setupViews. setupViews builds the adapter over the emails field and, while
 * a preference flag is unset, adds a "fake2" entry. onStart then refills that same list from the
 * store and notifies the adapter, so changes made on the add or edit screen show up when this
 * screen returns.
 */
package com.pelsavio.tmmssuite.consumer.settings.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AccountBinder;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.ArrayList;

/**
 * Lists the secondary email addresses and lets the user edit them.
 */
public class SecondEmailSetupActivity extends TrackedActivity {

	private TextView secondaryEmailView;
	private ListView emailList;
	private SecondEmailAdapter adapter;
	/**
	 * Shared with the adapter by reference, so reloadEmails must change it in place rather than
	 * assign a new list.
	 */
	private ArrayList emails = new ArrayList();

	private AccountBinder emailStore;

	/**
	 * Needs adapter to exist; it is called only from onStart, which runs after setupViews in
	 * onCreate.
	 */
	private void reloadEmails()
	{
		emails.clear();
		for(String s: emailStore.getEmails()) {
			emails.add(s);
		}
		adapter.notifyDataSetChanged();
	}

	private void setupViews() {
		
		// Build the adapter that provides one row for each recipient.
		adapter = new SecondEmailAdapter(this, this, emails);
		emailList = (ListView) findViewById(R.id.email_list);
		emailList.setAdapter(adapter);

		final NetworkJobManager nm = NetworkJobManager.getInstance(this);
		secondaryEmailView = (TextView)findViewById(R.id.secondary_email_content);

		// Get Email account
		if (nm.isLogin()) {
			secondaryEmailView.setText(nm.getAccount());
		}
		
		// A separate store instance, used only for the one-time placeholder write.
		final AccountBinder eb = new AccountBinder(getApplicationContext());

		// Add a fake record once, guarded by a preference flag.

		AppPreferences.init(this);
		// The flag is set right after the add, so later visits do not add the placeholder again.
		if(!AppPreferences.isFakeEmailEditState()) {
				eb.addEmail("fake2");
				AppPreferences.setFakeEmailEditState(true);
		}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Save for later.
		emailStore = new AccountBinder(getApplicationContext());

		setContentView(R.layout.secondary_email_setup);
		
		getSupportActionBar().setTitle(R.string.secondary_email_setup);

		setupViews();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;

		int itemId = item.getItemId();
		switch (itemId) {
			case android.R.id.home:
				finish();
				ret = true;
				break;
			// Items other than home fall through to the superclass.
			default:
				ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	protected void onResume()  {
		super.onResume();
		invalidateOptionsMenu();
	}

	@Override 
	protected void onStart() {
		super.onStart();

		reloadEmails();
	}

}
