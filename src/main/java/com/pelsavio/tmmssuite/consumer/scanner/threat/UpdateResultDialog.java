/*
 * Shows the result text of a pattern update, passed in the logresult extra, with a support link
 * whose visibility and URL depend on that text. Results are compared with localized strings, so
 * the extra must equal one of them exactly for a specific support article to be chosen.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.ServiceChecker;
import com.pelsavio.tmmssuite.ikb.IkbUrlBuilder;
import com.pelsavio.tmmssuite.ikb.SupportDetailLink;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class UpdateResultDialog extends BaseActivity {
	private SupportDetailLink supportLink;

	/**
	 * Maps the result string to a support article id and builds a localized URL for the
	 * PatternUpdate topic. A null result returns an empty string without building a URL, and an
	 * unmatched result builds with an empty id.
	 */
	public String getSupportUrl(String logResult) {
		String ikbId = "";
	    if (logResult == null) {
	      return ikbId;
	    }

	    if (logResult.equals(getString(R.string.update_cancel))) {
	      ikbId = "PaU4";
	    } else if (logResult.equals(getString(R.string.update_network_error))) {
	      ikbId = "PaU5";
	    } else if (logResult.equals(getString(R.string.update_limited_storage))) {
	      ikbId = "PaU6";
	    } else if (logResult.equals(getString(R.string.update_failed))) {
	      ikbId = "PaU3";
	    }
	    return IkbUrlBuilder.buildLocalizedUrl(this, "PatternUpdate", ikbId);
	}

	/**
	 * Support is hidden for a null, success, no-need or cancel result. A network error shows
	 * support only when the service is restricted. Any other result, such as failure or limited
	 * storage, shows it.
	 */
	public boolean shouldHideSupport(String logResult, boolean serviceRestricted) {
	    if ((logResult == null)
	        || (logResult.equals(getString(com.pelsavio.tmmspersonal.isp.full.R.string.update_success)))
	        || (logResult.equals(getString(R.string.update_no_need)))
	        || (logResult.equals(getString(R.string.update_cancel)))
	        || (logResult.equals(getString(R.string.update_network_error)) && !serviceRestricted)) {
	      return true;
	    }

	    return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_result_dialog);

		NotificationHelper.init(this);

	    this.supportLink = (SupportDetailLink)findViewById(R.id.ikb_support_link);

	    Intent i = new Intent();
		String LOG_RESULT = getIntent().getStringExtra("logresult");
		// Both the hide decision and the URL come from the same extra; when the extra is missing,
		// the result is null and the link is hidden.
		boolean serviceRestricted = new ServiceChecker(getApplicationContext()).isRestricted();
	    this.supportLink.setHide(shouldHideSupport(LOG_RESULT, serviceRestricted));
	    this.supportLink.setSupportURL(getSupportUrl(LOG_RESULT));
	    
		Button back = (Button) findViewById(R.id.btn_update_result_cancel);
		TextView tr = (TextView) findViewById(R.id.tv_update_result);
		tr.setText(LOG_RESULT); 
		back.setOnClickListener(new ResultCloseListener(this));		
	}
}
