package com.pelsavio.tmmssuite.consumer.antispam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

/**
 * Edits the words that mark a text as annoying. They are typed separated by spaces and stored
 * separated by ';', the form the content check splits. Saving answers RESULT_OK.
 */
public class SMSAnnoySetting extends AntiSpamBaseActivity implements View.OnClickListener {

	private final BlockSettings settings = BlockSettings.getInstance();
	private EditText keywordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_annoy_setting);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		keywordInput = (EditText) findViewById(R.id.et_keywords);
		String keywords = (String) settings.get(BlockSettings.keywordKey);
		if (!TextUtils.isEmpty(keywords)) {
			keywordInput.setText(TextUtils.join(" ", keywords.split(";")));
		}
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save) {
			String words = keywordInput.getText().toString().trim();
			settings.set(BlockSettings.keywordKey, words.length() == 0 ? "" : TextUtils.join(";", words.split("\\s+")));
			setResult(RESULT_OK);
		}
		finish();
	}
}
