/*
 * Gives fragments in this package helpers that look up views and show a short toast. Each find
 * method searches the host activity's whole view tree, not the fragment's own view. So they only
 * work while the fragment is attached and the activity's content holds the wanted id.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class FragmentBase extends Fragment {

	/**
	 * Empty click hook that subclasses can override.
	 */
	public void onClick(View arg0) {}

	protected final ProgressBar findProgressBar(int id) {
		return (ProgressBar) getActivity().findViewById(id);
	}

	/**
	 * Show quick message.
	 */
	protected final void showToast(String message) {
		// The application context from ServiceLocator lets the toast be shown without going
		// through getActivity().
		Context appContext = (Context) ServiceLocator.get(AppKeys.CONTEXT);
		Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
	}

	/** Get TextView Object by ID. */
	protected final TextView findTextView(int id) {
		return (TextView) getActivity().findViewById(id);
	}

	/** Set the activity title. */
	protected final void setActivityTitle(String title) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.setTitle(title);
		}
	}

	/** Get ImageView Object by ID. */
	protected final ImageView findImageView(int id) {
		return (ImageView) getActivity().findViewById(id);
	}

	/** Get View Object by ID. */
	protected final View findView(int id) {
		return getActivity().findViewById(id);
	}

}
