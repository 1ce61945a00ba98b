/*
 * Shows a dialog when billing protection has expired. It has a cancel button that closes it and a
 * buy button that opens a license or purchase screen, with both handled by separate listener
 * classes.
 */
package com.pelsavio.billingsecurity.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class BillingExpiredAlertActivity extends BaseActivity {

	Button cancelButton;
	Button buyButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_billingsecurity_expired_dialog);
		
		NotificationHelper.setupActivity(this);
		
		this.cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		this.buyButton = (Button) this.findViewById(R.id.btn_buy);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		buyButton.setOnClickListener(new BuyClickListener(this));
	}

}
