/*
 * Reacts to moves between the three setting pages. While the user drags, it shows the tab
 * dividers. When a page is selected, it switches the status fragment between its switches and its
 * not-logged-in view, enables or disables the main activity's options, and reports the new tab to
 * analytics.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.NotificationHelper;

class WtpSettingPageChangeListener implements ViewPager.OnPageChangeListener
{

	final WtpSettingFragment fragment;

	WtpSettingPageChangeListener(final WtpSettingFragment f)
	{
		this.fragment = f;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		// State 1 is ViewPager.SCROLL_STATE_DRAGGING, so the dividers show only while the user
		// drags.
		NotificationHelper.setViewVisible(fragment.getActivity(), R.id.ly_tab_divider,
				arg0 == 1);
		NotificationHelper.setViewVisible(fragment.getActivity(), R.id.ly_tab_divider_hs,
				arg0 == 1);
	}

	@Override
	public void onPageSelected(int position)
	{
		SherlockFragmentActivity activity = fragment.getSherlockActivity();
		WtpStatusFragment logElementFragment = (WtpStatusFragment) activity
				.getSupportFragmentManager().findFragmentById(R.id.wtp_status_fragment);
		// Parental controls on page 1 need a login; without one, the status fragment shows its
		// page 2, the not-logged-in view.
		if (position == 1 && !(NetworkJobManager.getInstance(activity).isLogin()))
		{
			logElementFragment.showPage(2);
		} else
		{
			logElementFragment.showPage(1);
		}

		// Options are off on the history page, and on the parental control page when there is no
		// login. Page 1 while logged out disables them; page 0 always enables them.
		if (position == 2)
		{
			((WtpMainActivity) activity).setOptionsEnabled(false);
		} else if (position == 1 && !(NetworkJobManager.getInstance(fragment.getActivity()).isLogin()))
		{
			((WtpMainActivity) activity).setOptionsEnabled(false);
		} else
		{
			((WtpMainActivity) activity).setOptionsEnabled(true);
		}

		// A position outside 0-2 leaves page null in the tracked event.
		String page = null;
		switch (position)
		{
		case 0:
			page = "SafeSurfing";
			break;
		case 1:
			page = "ParentalControls";
			break;
		case 2:
			page = "History";
			break;
		}
		AnalyticsTracker.trackEvent(fragment.getActivity().getApplicationContext(),
				AnalyticsTracker.TYPE_TAB_CHANGED, fragment.getActivity().getClass()
						.getSimpleName(), page, 1);
	}

}
