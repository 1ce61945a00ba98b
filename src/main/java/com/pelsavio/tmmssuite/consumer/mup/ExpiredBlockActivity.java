/*
 * Block page shown while MupStateManager.shouldShowBlockPage holds. Each resume asks again, and
 * once blocking no longer applies it opens the main entry screen and finishes, so the page lives
 * only as long as that condition.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.content.Intent;
import android.os.Bundle;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class ExpiredBlockActivity extends TrackedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.expired_block_page);

		getSupportActionBar().setTitle(R.string.app_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // Checked on every resume, so a state change made elsewhere, such as a renewal, is picked
	    // up when the user comes back.
	    if (!MupStateManager.getInstance(this).shouldShowBlockPage()) {
	        Intent intent = new Intent(this, TmmsSuiteComMainEntry.class);
	        this.startActivity(intent);
	        this.finish();
	    }
	}
}
