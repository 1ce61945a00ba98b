package com.pelsavio.tmmssuite.consumer.wtp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * The three pages of WtpMainActivity (see WtpPagerAdapter) under a tab indicator.
 */
public class WtpSettingFragment extends SherlockFragment
{
	private static final String TAB_INDEX = "tab_index";

	/** Option pages by key: 0 safe surfing, 1 parental controls (each registers itself). */
	public static Map fragments = new HashMap(2);

	/** Every page the adapter created, by position. */
	public static Map pageFragments = new HashMap(3);

	private ViewPager pager = null;
	private int currentTab = 0;

	public int getCurrentPage()
	{
		return pager == null ? currentTab : pager.getCurrentItem();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.wtp_setting_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null)
		{
			currentTab = savedInstanceState.getInt(TAB_INDEX, 0);
		}
		pager = (ViewPager) getView().findViewById(R.id.wtp_vPager);
		pager.setAdapter(new WtpPagerAdapter(getFragmentManager(),
				getString(R.string.safe_surfing), getString(R.string.parental_controls),
				getString(R.string.history)));
		TabPageIndicator indicator = (TabPageIndicator) getView().findViewById(R.id.wtp_indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new WtpSettingPageChangeListener(this));
		pager.setCurrentItem(currentTab);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(TAB_INDEX, getCurrentPage());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		fragments.clear();
		pageFragments.clear();
	}
}
