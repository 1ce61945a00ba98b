/*
 * Shows a footer with an alert bar and a close button, each wired to a listener that gets this
 * fragment. The instance is retained across configuration changes. The caller's "FROM_ACTIVITY"
 * argument is read once the host activity has been created.
 */
package com.pelsavio.tmmssuite.uninstallprotection;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.LogTag;

public class UninstallProtectionFooterFragment extends SherlockFragment {
	private static final String TAG = LogTag.tagFor(UninstallProtectionFooterFragment.class);

	/**
	 * Keeps the default 2 when no arguments are set; if arguments exist but lack the key,
	 * Bundle.getInt returns 0.
	 */
	int fromActivity = 2;
	private ImageButton closeButton = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated()");
		Bundle arguments = getArguments();
		if (arguments != null) {
			fromActivity = arguments.getInt("FROM_ACTIVITY");
		}

		// Runs after onCreateView, so the footer views and listeners already exist by this point.
		initFooter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the instance across configuration changes, so fromActivity survives, but
		// onCreateView still runs again and binds the listeners to the new views.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView()");
		View v = inflater.inflate(R.layout.uninstall_protection_footer,
				container, false);

		RelativeLayout layout = (RelativeLayout) v
				.findViewById(R.id.up_alert_bar);
		layout.setOnClickListener(new FooterAlertBarListener(this));
    	
		closeButton = (ImageButton) v
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new FooterCloseListener(this));

		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");

		// Runs on every resume, so the footer is refreshed each time the fragment comes back on
		// screen.
		refreshFooter();
	}

	private void initFooter() {

	}

	void refreshFooter() {

	}
}
