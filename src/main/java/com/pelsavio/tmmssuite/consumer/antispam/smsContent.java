/*
 * Detail screen for one blocked SMS or MMS record, named by the intent's data URI. onCreate
 * queries that URI, and showRecord fills the name, relative time and content views; it also notes
 * the record kind, the block type and whether the record is a no-log entry. onPrepareOptionsMenu
 * uses those fields to hide the restore and add-to-blacklist items. Add-to-blacklist, delete and
 * restore finish the screen with result 102, 101 or 103, handing the same URI back.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.Date;

public class smsContent extends AntiSpamBaseActivity {

	private Uri itemUri;
	/**
	 * 1 for SMS and 2 for MMS; stays 0 when no record is shown.
	 */
	private int messageType = 0;
	private int blockType = 0;
	/**
	 * True when the record has the fixed no-log title and empty content; such records never offer
	 * restore.
	 */
	private boolean isEmptyRecord = false;
	private boolean isAnnoyRecord = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_detail);
		getSupportActionBar().setTitle(R.string.details);
		Intent intent = getIntent();
		itemUri = intent.getData();
		if (itemUri == null) {
			Logger.error("this activity expects item URI");
		} else {
			Cursor cursor = getContentResolver().query(itemUri, null, null,
					null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					showRecord(cursor);
				} else {
					Logger.error("No message found");
				}
				cursor.close();
			}
		}
	}

	private void showRecord(Cursor cursor) {
		if (cursor == null || cursor.getCount() == 0) {
			Logger.error("no specified item found");
			return;
		}
		cursor.moveToFirst();
		// 2: MMS record, 1: SMS record
		if (cursor.getColumnIndex("MmsSubject") != -1) {
			messageType = 2;
		} else {
			messageType = 1;
		}
		blockType = cursor.getInt(cursor.getColumnIndex("BlockType"));
		String username = cursor.getString(cursor.getColumnIndex("UserName"));
		long time = cursor.getLong(cursor.getColumnIndex("BlockTime"));
		Date date = new Date(time);
		String datetime = TimeFormatter.formatRelative(smsContent.this, date);
		String content;
		if (messageType == 2) {
			content = cursor.getString(cursor.getColumnIndex("MmsContent"));
		} else {
			content = cursor.getString(cursor.getColumnIndex("Content"));
		}
		
		// Both tests need content to be exactly the empty string; null content leaves them false.
		isEmptyRecord = (getString(R.string.no_log_text_title).equals(username) && "".equals(content));
		isAnnoyRecord = (getString(R.string.no_log_text_annoy_title).equals(username) && "".equals(content));
		
		TextView tx_username = (TextView) findViewById(R.id.recordsms_name);
		tx_username.setText(username);
		TextView tx_datetime = (TextView) findViewById(R.id.recordsms_time);
		tx_datetime.setText(datetime);
		TextView tx_detail = (TextView) findViewById(R.id.recordsms_detail);
		tx_detail.setText(content);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.sms_detail, menu);

		SubMenu removeMenu = menu.addSubMenu(R.string.delete);
		// IDs Menu.NONE + 10 and + 11 are the confirm and cancel entries that
		// onOptionsItemSelected matches.
		removeMenu.add(Menu.NONE, Menu.NONE + 10, Menu.NONE, R.string.delete);
		removeMenu.add(Menu.NONE, Menu.NONE + 11, Menu.NONE, R.string.cancel);
		removeMenu
				.getItem()
				.setIcon(R.drawable.btn_action_delete)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int result = -1;
		Intent intent = new Intent();
		intent.setData(itemUri);
		switch (item.getItemId()) {
		case R.id.item_addtoblacklist:
			result = 102;
			break;
		case Menu.NONE + 10:
			result = 101;
			break;
		case R.id.item_restore:
			result = 103;
			break;
		// Cancel and Home close the screen without setting a result; any other unknown item goes
		// to the superclass.
		case Menu.NONE + 11:
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		setResult(result, intent);
		finish();

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Restore stays only for an ordinary SMS record while AntiSpamConfig.getStatus() is not 1;
		// MMS and no-log records always lose it.
		if (messageType == 1
				&& !isEmptyRecord && !isAnnoyRecord) {
			if (AntiSpamConfig.getStatus() == 1) {
				menu.removeItem(R.id.item_restore);
			}
		} else {
			menu.removeItem(R.id.item_restore);
		}
		// Add-to-blacklist is shown only for block type 4, the type AntiAnnoySmsAction stores.
		if (blockType != 4) {
			menu.removeItem(R.id.item_addtoblacklist);
		}
		if (getResources().getConfiguration().locale.toString()
				.startsWith("ko")) {
			// hide restore option for Korean locales
			menu.removeItem(R.id.item_restore);
		}
		return super.onPrepareOptionsMenu(menu);
	}
}
