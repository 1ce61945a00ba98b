/*
 * Handles the parental control switch. Turning it on before isWtpReady holds marks the fragment as
 * waiting for permission and opens the permission tutorial. Any other change asks the status
 * listener to refresh and redraws the switch from settings.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.SwitcherListener;
import com.pelsavio.tmmssuite.util.PermissionHelper;

class ParentalControlSwitchListener implements SwitcherListener
{

	final WtpStatusFragment fragment;

	ParentalControlSwitchListener(final WtpStatusFragment f)
	{

		this.fragment = f;
	}

	@Override
	public void onSwitchChanged(View v, boolean isChecked)
	{
		if (isChecked && !PermissionHelper.isWtpReady())
		{
			fragment.waitingForPermission = true;
			PermissionTutorialActivity.start(fragment.getActivity());
		} else
		{
			fragment.statusListener.onRefresh();
			fragment.updateParentalControlSwitch();
		}
	}

}
