package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Edits the message shown on the lock screen.
 */
public class EditLockMessage extends TrackedActivity {

	private EditText messageEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antitheft_edit_lock_message);
		getSupportActionBar().setTitle(R.string.antitheft_title);
		AppPreferences.init(this);
		messageEdit = (EditText) findViewById(R.id.et_lock_message);
		String message = AppPreferences.getMessage();
		if (message == null)
			message = getString(R.string.phone_lock_message);
		messageEdit.setText(message);
		findViewById(R.id.btn_save_lock_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppPreferences.setMessage(messageEdit.getText().toString());
				finish();
			}
		});
		findViewById(R.id.btn_cancel_lock_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
