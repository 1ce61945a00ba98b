package com.pelsavio.tmmssuite.consumer.antispam;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.util.PermissionHelper;

/**
 * Call and text blocking home: the blocking switches (CallTextStatusFragment) above the Call, Text
 * and Log pages (CallTextSettingFragment), and a hint that opens the permission tutorial while the
 * phone or SMS permissions are missing. The switches and the setting dialogs report their changes
 * here, and the page they concern is redrawn.
 */
public class CallTextMainActivity extends AntiSpamBaseActivity implements CallTextStatusRefresher,
		OnSettingChangedListener, Refreshable {

	private TextView permissionHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_text_main);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.call_text_blocking);
		permissionHint = (TextView) findViewById(R.id.call_text_permission_hint);
		permissionHint.setOnClickListener(new CallTextMainClickListener(this));
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.call_text_status, new CallTextStatusFragment())
					.add(R.id.call_text_setting, new CallTextSettingFragment())
					.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean granted = PermissionHelper.hasPermission(this, "android.permission.CALL_PHONE")
				&& PermissionHelper.hasPermission(this, "android.permission.READ_SMS");
		permissionHint.setVisibility(granted ? View.GONE : View.VISIBLE);
	}

	private Object page(Class type) {
		CallTextSettingFragment pages = (CallTextSettingFragment) getSupportFragmentManager()
				.findFragmentById(R.id.call_text_setting);
		return pages == null ? null : pages.page(type);
	}

	@Override
	public void refreshCallStatus() {
		((CallTextStatusFragment) getSupportFragmentManager().findFragmentById(R.id.call_text_status))
				.updateView();
		onChanged();
	}

	@Override
	public void refreshTextStatus() {
		((CallTextStatusFragment) getSupportFragmentManager().findFragmentById(R.id.call_text_status))
				.updateView();
		refresh();
	}

	/** A call setting changed. */
	@Override
	public void onChanged() {
		CallBlockFragment callPage = (CallBlockFragment) page(CallBlockFragment.class);
		if (callPage != null) {
			callPage.updateView();
		}
	}

	/** A text setting changed. */
	@Override
	public void refresh() {
		TextBlockFragment textPage = (TextBlockFragment) page(TextBlockFragment.class);
		if (textPage != null) {
			textPage.updateView();
		}
	}

	/** While the log tab shows, the menu offers deleting the blocked call and text records. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!((Boolean) ServiceLocator.get(BlockLogState.logTabHiddenKey))) {
			menu.add(0, R.string.delete_all, 0, R.string.delete_all)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.string.delete_all:
			getContentResolver().delete(AntiSpamProvider.PHONE_URI, null, null);
			getContentResolver().delete(AntiSpamProvider.SMS_URI, null, null);
			getContentResolver().delete(AntiSpamProvider.MMS_URI, null, null);
			BlockLogFragment log = (BlockLogFragment) page(BlockLogFragment.class);
			if (log != null) {
				log.updateView();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
