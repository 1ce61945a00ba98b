/*
 * Saves the safe surfing switch state into WtpSettings and reports a real change to analytics. It
 * then either opens the permission tutorial or notifies the status listener.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.SwitcherListener;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.PermissionHelper;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

class SafeSurfSwitchListener implements SwitcherListener
{

	final WtpStatusFragment fragment;

	SafeSurfSwitchListener(final WtpStatusFragment f)
	{

		this.fragment = f;
	}

	@Override
	public void onSwitchChanged(View v, boolean isChecked)
	{

		// The old value is read before saving, so an event is sent only when the stored value
		// really changes; setting the same value again sends nothing.
		boolean wtpchecked = (Boolean) fragment.settings.get(WtpSettings.SAFE_SURFING);

		fragment.settings.set(WtpSettings.SAFE_SURFING, Boolean.valueOf(isChecked));

		if (wtpchecked != ((Boolean) fragment.settings.get(WtpSettings.SAFE_SURFING)).booleanValue())
		{
			AnalyticsTracker.trackEvent(fragment.getActivity().getApplicationContext(),
					AnalyticsTracker.TYPE_CUSTOMIZE, fragment.getActivity().getClass()
							.getSimpleName(),
					((Boolean) fragment.settings.get(WtpSettings.SAFE_SURFING)).booleanValue()?
									"SafeSurfing_ChangedTo_Enabled"
									: "SafeSurfing_ChangedTo_Disabled", 1);

		}

		// Turning the switch on while isWtpReady is false keeps the saved setting but skips
		// onChanged; the tutorial opens instead.
		if (isChecked && !PermissionHelper.isWtpReady())
		{
			PermissionTutorialActivity.start(fragment.getActivity());
		} else
		{
			fragment.statusListener.onChanged();
		}
	}

}
