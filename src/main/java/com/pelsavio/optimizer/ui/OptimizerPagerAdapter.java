package com.pelsavio.optimizer.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ct;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one fragment per TabInfo and starts the scan for the page that is reached.
 */
public class OptimizerPagerAdapter extends FragmentStatePagerAdapter
		implements ct {
	private final ArrayList tabs;
	private final FragmentActivity activity;

	public OptimizerPagerAdapter(FragmentActivity activity,
			ArrayList tabs) {
		// Pages live in the activity's support fragment manager, which a(int) later searches.
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		this.tabs = tabs;
	}

	public Fragment getItem(int i) {
		TabInfo taginfo = (TabInfo) tabs.get(i);
		return Fragment.instantiate(activity,
				taginfo.fragmentClass.getName(), taginfo.arguments);
	}

	public CharSequence getPageTitle(int i) {
		return ((TabInfo) tabs.get(i % 3)).title;
	}

	public int getCount() {
		return tabs.size();
	}

	/**
	 * Finds the added fragment whose tab index matches, starts its scan only if still WAITING,
	 * then dispatches its status.
	 */
	@Override
	public void a(int index) {
		if (activity == null || activity.getSupportFragmentManager() == null) {
			return;
		}

		List fragments = activity.getSupportFragmentManager().getFragments();
		if (fragments == null || fragments.size() <= 0)
			return;

		for (int i = 0; i < fragments.size(); i += 1) {
			// Every fragment in the manager must be an OptimizerBaseFragment; any other type
			// throws ClassCastException.
			OptimizerBaseFragment fragment = (OptimizerBaseFragment) fragments
					.get(i);
			if (fragment != null && fragment.isAdded()) {
				if (index == fragment.getTabIndex()) {
					if (fragment.getStatus() == ScanState.WAITING) {
						fragment.startScan();
					}
					fragment.dispatchStatus(index, false);
					// Only the first matching fragment is handled.
					break;
				}
			}
		}
	}

	@Override
	public void a(int i, float f, int j) {

	}

	/**
	 * Both tab dividers are shown only at index 1 and hidden elsewhere.
	 */
	@Override
	public void b(int index) {
		NotificationHelper.setViewVisible(activity, R.id.ly_tab_divider,
				index == 1);
		NotificationHelper.setViewVisible(activity, R.id.ly_tab_divider_hs,
				index == 1);
	}
}
