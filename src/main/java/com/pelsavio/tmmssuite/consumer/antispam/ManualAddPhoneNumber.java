package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.number.NumberChecker;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;

/**
 * Adds a number by hand to the list that the "block_list_type" and "call_text_block" extras name,
 * or, when the intent carries a row URI, edits that row. An empty number is refused. RESULT_OK
 * tells the list screen to reload.
 */
public class ManualAddPhoneNumber extends AntiSpamBaseActivity implements View.OnClickListener {

	private EditText nameInput;
	private EditText numberInput;
	private Uri rowUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual_add_phone_number);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		nameInput = (EditText) findViewById(R.id.et_contact_name);
		numberInput = (EditText) findViewById(R.id.et_phone_number);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		rowUri = getIntent().getData();
		getSupportActionBar().setTitle(rowUri == null ? R.string.add : R.string.edit);
		if (rowUri != null) {
			Cursor cursor = getContentResolver().query(rowUri, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					nameInput.setText(cursor.getString(cursor.getColumnIndex("UserName")));
					numberInput.setText(cursor.getString(cursor.getColumnIndex("UserNumber")));
				}
				cursor.close();
			}
		}
	}

	/** The list the extras name; with none given, the call block list. */
	private Uri listUri() {
		boolean black = getIntent().getIntExtra("block_list_type", 201) == 201;
		if (getIntent().getIntExtra("call_text_block", 100) == 100) {
			return black ? AntiSpamProvider.CALL_BLACK_LIST_URI : AntiSpamProvider.CALL_WHITE_LIST_URI;
		}
		return black ? AntiSpamProvider.TEXT_BLACK_LIST_URI : AntiSpamProvider.TEXT_WHITE_LIST_URI;
	}

	private void save() {
		String number = numberInput.getText().toString().trim();
		if (number.length() == 0) {
			Toast.makeText(this, R.string.phone_number_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		ContentValues values = new ContentValues();
		values.put("UserName", nameInput.getText().toString().trim());
		values.put("UserNumber", number);
		values.put("CheckNumber", NumberChecker.checkNumber(number, 7));
		if (rowUri != null) {
			getContentResolver().update(rowUri, values, null, null);
		} else {
			getContentResolver().insert(listUri(), values);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save) {
			save();
		} else {
			finish();
		}
	}
}
