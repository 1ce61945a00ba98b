package com.pelsavio.tmmssuite.consumer.wtp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Web threat protection main screen: the status switches on top (WtpStatusFragment) and the
 * safe surfing / parental control / history pages below (WtpSettingFragment).
 */
public class WtpMainActivity extends TrackedActivity implements WtpChangeListener
{
	/** Shown when uninstall protection has just been turned on. */
	static final int DIALOG_UNINSTALL_PROTECTION_ON = 110;

	boolean optionsEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wtp_main);
		getSupportActionBar().setTitle(R.string.safe_surfing);
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction()
					.add(R.id.wtp_status_fragment, new WtpStatusFragment())
					.add(R.id.wtp_setting_fragment, new WtpSettingFragment())
					.commit();
		}
	}

	/** The page shown below: 0 safe surfing, 1 parental controls, 2 history. */
	public int getCurrentPage()
	{
		WtpSettingFragment settingFragment = settingFragment();
		return settingFragment == null ? 0 : settingFragment.getCurrentPage();
	}

	/** Options are off on the history page and on parental controls while logged out. */
	public void setOptionsEnabled(boolean enabled)
	{
		optionsEnabled = enabled;
		invalidateOptionsMenu();
	}

	/** Brings the status switches in line with the stored settings. */
	public void refreshStatus()
	{
		WtpStatusFragment status = (WtpStatusFragment) getSupportFragmentManager()
				.findFragmentById(R.id.wtp_status_fragment);
		if (status != null)
		{
			status.updateParentalControlSwitch();
		}
	}

	/** Safe surfing was switched on the status screen. */
	@Override
	public void onChanged()
	{
		SafeSurfOptionFragment safeSurf = (SafeSurfOptionFragment) WtpSettingFragment.fragments.get(0);
		if (safeSurf != null)
		{
			safeSurf.refreshStatus();
		}
	}

	/** Parental control was switched on the status screen; the option page asks for the password. */
	@Override
	public void onRefresh()
	{
		ParentalControlOptionFragment pc = (ParentalControlOptionFragment) WtpSettingFragment.fragments.get(1);
		if (pc != null)
		{
			pc.onPcStatusChanged();
		}
	}

	private WtpSettingFragment settingFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		return (WtpSettingFragment) fm.findFragmentById(R.id.wtp_setting_fragment);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id == DIALOG_UNINSTALL_PROTECTION_ON)
		{
			return new AlertDialog.Builder(this)
					.setTitle(R.string.uninstall_protection)
					.setMessage(R.string.uninstall_protection_enabled)
					.setPositiveButton(R.string.ok, new DismissDialogListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}
}
