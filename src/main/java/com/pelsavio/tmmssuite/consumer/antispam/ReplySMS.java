package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.core.sys.preference.IntPreferenceKey;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

/**
 * Picks the automatic reply: for rejected calls ("call_text_block" 100) or for declined texts (any
 * other value). A tap selects a message, a long press edits it in AddAutoReplyMessage, and Add
 * writes a new one there.
 */
public class ReplySMS extends AntiSpamBaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	private final BlockSettings settings = BlockSettings.getInstance();
	private ListView listView;
	private boolean forCalls;

	private IntPreferenceKey indexKey() {
		return forCalls ? BlockSettings.phoneIndexKey : BlockSettings.smsIndexKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_sms);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.automatic_reply);
		forCalls = getIntent().getIntExtra("call_text_block", 101) == 100;
		listView = (ListView) findViewById(android.R.id.list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		findViewById(R.id.btn_add_reply).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.sendScreen(forCalls ? "ReplySMS_Call" : "ReplySMS_SMS");
	}

	@Override
	protected void onResume() {
		super.onResume();
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, settings.getSmsContents()));
		listView.setItemChecked((Integer) settings.get(indexKey()), true);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		settings.set(indexKey(), position);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		startActivity(new Intent(this, AddAutoReplyMessage.class).putExtra("index", position));
		return true;
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, AddAutoReplyMessage.class));
	}
}
