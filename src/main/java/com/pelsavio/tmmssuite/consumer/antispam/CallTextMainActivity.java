package com.pelsavio.tmmssuite.consumer.antispam;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.util.PermissionHelper;

/**
 * Call and text blocking home: whether call and text blocking are on, and a hint that opens the
 * permission tutorial while the phone or SMS permissions are missing.
 */
public class CallTextMainActivity extends AntiSpamBaseActivity {

	private TextView permissionHint;
	private TextView callStatus;
	private TextView textStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_text_main);
		permissionHint = (TextView) findViewById(R.id.call_text_permission_hint);
		callStatus = (TextView) findViewById(R.id.call_blocking_status);
		textStatus = (TextView) findViewById(R.id.text_blocking_status);
		permissionHint.setOnClickListener(new CallTextMainClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean granted = PermissionHelper.hasPermission(this, "android.permission.CALL_PHONE")
				&& PermissionHelper.hasPermission(this, "android.permission.READ_SMS");
		permissionHint.setVisibility(granted ? View.GONE : View.VISIBLE);

		BlockSettings settings = BlockSettings.getInstance();
		boolean callOn = ((Integer) settings.get(BlockSettings.blockPhoneTypeKey)).intValue() != 0;
		boolean textOn = ((Integer) settings.get(BlockSettings.blockSmsTypeKey)).intValue() != 0;
		callStatus.setText(callOn ? R.string.call_blocking_on : R.string.call_blocking_off);
		textStatus.setText(textOn ? R.string.text_blocking_on : R.string.text_blocking_off);
	}
}
