package com.pelsavio.appmanager.ui;

import android.view.View;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.PackageUtil;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

import java.util.HashSet;

/**
 * Handles the move button by copying the adapter's checked ids into the fragment's
 * pendingPackages, opening the system app-details screen for each one, or showing a toast when
 * none are checked; a click event is tracked either way.
 */
class MoveClickListener implements View.OnClickListener {
	final AppMoveableFragment fragment;

	MoveClickListener(AppMoveableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pendingPackages = this.fragment.adapter
				.getCheckedIds();

		if ((fragment.pendingPackages != null)
				&& (fragment.pendingPackages
						.size() > 0)) {
			// The cast expects getCheckedIds to return a HashSet of strings; each string is opened
			// as a package name.
			for (String pendingPackage : (HashSet<String>) fragment.pendingPackages) {
				PackageUtil.openAppDetails(this.fragment.getActivity(),
						pendingPackage);
			}
		} else {
			Toast.makeText(this.fragment.getActivity(),
					R.string.move_need_select_apps,
					Toast.LENGTH_LONG).show();
		}
		AnalyticsTracker.trackEvent(
				this.fragment.getActivity(), AnalyticsTracker.TYPE_BUTTON_CLICK,
				AppMoveableFragment.class.getSimpleName(), "moveFile", 1);
	}
}
