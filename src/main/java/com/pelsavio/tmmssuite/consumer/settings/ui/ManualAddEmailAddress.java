/*
 * Shows a one-field screen for adding a secondary email, or for editing one when the launching
 * intent carries an "email_key" extra. onCreate sets the layout, action bar icon and theme, then
 * calls initialize. initialize reads the extra, picks add or edit mode, fills the field and wires
 * the save and cancel buttons. The listeners read the package-private fields emailInput,
 * emailStore, editMode and originalEmail. The tracker screen name is chosen in initialize and sent
 * in onStart, so initialize must stay inside onCreate.
 */
package com.pelsavio.tmmssuite.consumer.settings.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.settings2.AccountBinder;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.BaseSherlockFragmentActivity;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManualAddEmailAddress extends BaseSherlockFragmentActivity {

	private Button saveButton, cancelButton;
	EditText emailInput;
	AccountBinder emailStore;
	/**
	 * Read by SaveClickListener: in edit mode an emptied field removes the entry instead of being
	 * rejected as a bad format.
	 */
	boolean editMode = false;
	/**
	 * Stays null when no extra is given. SaveClickListener compares the new text to it and passes
	 * it to replaceEmail as the entry to replace.
	 */
	String originalEmail = null;

	private String trackerPage = null; 

	private void initialize() {

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			originalEmail = extras.getString("email_key");
		}

		// Add mode is chosen whenever AccountBinder.isEmpty reports the extra as empty, which
		// covers a missing bundle or key; otherwise the screen edits that address.
		if(AccountBinder.isEmpty(originalEmail)) {
			getSupportActionBar().setTitle(R.string.add_email);
			editMode = false;
			trackerPage = "ManualAddEmailAddress_add";
		} else {
			getSupportActionBar().setTitle(R.string.edit_email);
			editMode = true;
			trackerPage = "ManualAddEmailAddress_edit";
		}


		emailInput = (EditText)findViewById(R.id.email_msg);
		saveButton = (Button)findViewById(R.id.btn_save);
		cancelButton = (Button)findViewById(R.id.btn_cancel);

		// Must be set before the buttons are wired, because SaveClickListener uses it on click.
		emailStore = new AccountBinder(getApplicationContext());

		// Populate text input if we are editing
		if (originalEmail != null && !AccountBinder.isEmpty(originalEmail)) {
			emailInput.setText(originalEmail);
		}

		saveButton.setOnClickListener(new SaveClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	void showToast(int resId) {
		Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static boolean isValidEmail(String input) {
		Pattern VALID_EMAIL_ADDRESS_REGEX = 
				Pattern.compile("^([\\w\\-]+)([\\w\\.\\-]*)@([\\w\\-]+)\\.([\\w\\-]*)\\w+([-.]\\w+)*$");
		Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(input);
		return matcher.find();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_secondary_email);

		// config actionbar
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Drawable d = CoBrandingManager.getInstance(getApplicationContext()).
				getDrawable("ico_action_bar_tball.png");
		actionBar.setIcon(d);

		NotificationHelper.applyTheme(this);

		AnalyticsTracker.init(this);
 
		initialize();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;

		int itemId = item.getItemId();
		switch (itemId) {
		// Only the Up/home item is handled; every other item returns false.
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			break;
		}

		return ret;
	}

	@Override 
	protected void onStart() {
		super.onStart();
		// trackerPage was set by initialize during onCreate, which runs before onStart.
		AnalyticsTracker.sendScreen(trackerPage);
	}

	@Override 
	protected void onStop() {
		super.onStop();
	}

}
