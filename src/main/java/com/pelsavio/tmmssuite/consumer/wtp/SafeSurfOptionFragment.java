package com.pelsavio.tmmssuite.consumer.wtp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.PermissionHelper;
import com.pelsavio.tmmssuite.wtp.db.WtpExceptionStore;
import com.pelsavio.tmmssuite.wtp.setting.WtpSettings;

/**
 * Safe surfing options: three protection levels and the blocked and approved lists. Shown as the
 * first page of WtpMainActivity and as the settings tab of the IM screen.
 */
public class SafeSurfOptionFragment extends SherlockFragment
{
	WtpSettings settings;

	/** Stored in reverse level order: index = 2 - level. */
	ImageView[] levelIcons;
	private TextView[] levelLabels;
	private TextView descriptionView;
	private FrameLayout optionsLayout;
	private RelativeLayout blackListLayout;
	private RelativeLayout whiteListLayout;
	private TextView blackListDesc;
	private TextView whiteListDesc;

	/** Opens the list screen: 1 blocked sites, 2 approved sites. */
	final void openBwList(int listType)
	{
		Bundle b = new Bundle();
		Intent intent = new Intent();
		intent.setClass(getActivity(), WtpBWListActivity.class);
		b.putInt("wtp_list_type", listType);
		b.putInt("wtp_func_type", WtpExceptionStore.FUNC_SAFE_SURF);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * Lights the icon of level and saves the level when it changed. When disabled, no icon is lit
	 * and the description reads off.
	 */
	void updateLevel(boolean enabled, int level)
	{
		int position = 2 - level;
		for (int j = 0; j < 3; j++)
		{
			if (position == j && enabled)
			{
				if (((Integer) settings.get(WtpSettings.safeSurfLevel)).intValue() != level)
				{
					settings.set(WtpSettings.safeSurfLevel, level);
				}
				levelIcons[j].setBackgroundResource(R.drawable.btn_level_control_drag);
				levelLabels[j].setTypeface(null, Typeface.BOLD);
			} else
			{
				levelIcons[j].setBackgroundResource(R.drawable.btn_level_control_unselected);
				levelLabels[j].setTypeface(null, Typeface.NORMAL);
			}
		}
		showLevelInfo(enabled ? level : -1);
	}

	private void showLevelInfo(int level)
	{
		int s = R.string.off;
		switch (level)
		{
		case 0:
			s = R.string.ss_info_low;
			break;
		case 1:
			s = R.string.ss_info_middle;
			break;
		case 2:
			s = R.string.ss_info_high;
			break;
		}
		descriptionView.setText(s);
	}

	/** Rereads the settings and list counts; the controls work only while safe surfing is on. */
	public void refreshStatus()
	{
		if (levelIcons == null)
		{
			return;
		}
		boolean enabled = (Boolean) settings.get(WtpSettings.safeSurfEnabled) && PermissionHelper.isWtpReady();
		optionsLayout.setForeground(enabled ? null : getResources().getDrawable(R.drawable.img_disable_mask));
		blackListLayout.setClickable(enabled);
		whiteListLayout.setClickable(enabled);
		for (int i = 0; i < 3; i++)
		{
			levelIcons[i].setClickable(enabled);
		}
		updateLevel(enabled, (Integer) settings.get(WtpSettings.safeSurfLevel));

		int bcount = new WtpExceptionStore(getActivity(), WtpExceptionStore.FUNC_SAFE_SURF,
				WtpExceptionStore.LIST_BLOCKED).getCount();
		int wcount = new WtpExceptionStore(getActivity(), WtpExceptionStore.FUNC_SAFE_SURF,
				WtpExceptionStore.LIST_APPROVED).getCount();
		blackListDesc.setText(String.format(getString(R.string.wtp_block_list_count), bcount));
		whiteListDesc.setText(String.format(getString(R.string.wtp_approved_list_count), wcount));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.wtp_ss_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		settings = WtpSettings.getInstance();
		View root = getView();

		optionsLayout = (FrameLayout) root.findViewById(R.id.ss_options);
		levelIcons = new ImageView[3];
		levelIcons[0] = (ImageView) root.findViewById(R.id.ss_image_high);
		levelIcons[1] = (ImageView) root.findViewById(R.id.ss_image_middle);
		levelIcons[2] = (ImageView) root.findViewById(R.id.ss_image_low);
		levelLabels = new TextView[3];
		levelLabels[0] = (TextView) root.findViewById(R.id.ss_level_2);
		levelLabels[1] = (TextView) root.findViewById(R.id.ss_level_1);
		levelLabels[2] = (TextView) root.findViewById(R.id.ss_level_0);
		descriptionView = (TextView) root.findViewById(R.id.ss_description);
		blackListLayout = (RelativeLayout) root.findViewById(R.id.rl_ss_black_list);
		whiteListLayout = (RelativeLayout) root.findViewById(R.id.rl_ss_white_list);
		blackListDesc = (TextView) root.findViewById(R.id.ss_black_list_desc);
		whiteListDesc = (TextView) root.findViewById(R.id.ss_white_list_desc);

		for (int i = 0; i < 3; i++)
		{
			levelIcons[i].setOnClickListener(new SafeSurfModeClickListener(this));
		}
		blackListLayout.setOnClickListener(new SafeSurfBlockedListClickListener(this));
		whiteListLayout.setOnClickListener(new SafeSurfApprovedListClickListener(this));

		WtpSettingFragment.fragments.put(0, this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshStatus();
	}
}
