/*
 * Builds a two-tab pager, one tab for the protected apps and one for settings, inside a fragment
 * kept across configuration changes. The current tab is saved in onSaveInstanceState and read back
 * in onActivityCreated before the pager is set up. The static fragmentsByTab is read by
 * refreshFragments, which expects the app list under key 0 and the settings page under key 1, and
 * it is cleared when this fragment is destroyed.
 */
package com.pelsavio.tmmssuite.consumer.wtp.im;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.pagerindicator.PageIndicator;
import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.consumer.wtp.SafeSurfOptionFragment;
import com.pelsavio.tmmssuite.util.LogTag;

import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends SherlockFragment {

    private static final String logTag = LogTag.tagFor(SettingFragment.class);
    
	private ViewPager pager = null;
	PageIndicator tabIndicator = null;
	private static final String TAB_INDEX = "tab_index";
	private int currentTab = 0;
	/**
	 * Keys are boxed Integer values, so get(0) and get(1) only find entries stored with Integer
	 * keys.
	 */
	public static Map fragmentsByTab = new HashMap(2);
	
	private void setupPager() {
		// Views are found in the activity, not this fragment's view, so this must run after the
		// activity's layout holds them, as in onActivityCreated.
		pager = (ViewPager) getActivity().findViewById(R.id.wtp_vPager);
		// Set the pagerAdapter that will supply views for this pager as
		// needed
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(this.getFragmentManager(),
				getActivity().getString(R.string.protection_app),
				getActivity().getString(R.string.setting));

		pager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) getActivity()
				.findViewById(R.id.wtp_indicator);
		tabIndicator.setViewPager(pager);
		Log.d(logTag, "setCurrentItem = " + currentTab);
		// The saved tab is selected only after the indicator is bound to the pager.
		pager.setCurrentItem(currentTab);
		tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	public void refreshFragments() {
		Log.e(logTag, "onCallStatusChanged");
		SafeSurfOptionFragment ssof = (SafeSurfOptionFragment) fragmentsByTab.get(1);
		if (null != ssof)
			ssof.refreshStatus();
		IMFragment imf = (IMFragment)fragmentsByTab.get(0);
		if (null != imf)
			imf.refreshList();
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	Log.d(logTag, "onActivityCreated");
    	super.onActivityCreated(savedInstanceState);
    	currentTab = 0;
		// -1 marks a missing key, so a saved tab 0 and no saved state both end with currentTab 0,
		// while a saved 1 opens the settings tab.
		if (savedInstanceState != null && savedInstanceState.getInt(TAB_INDEX, -1) != -1) {
			currentTab = savedInstanceState.getInt(TAB_INDEX);
			Log.d(logTag, "currentItem = " + currentTab);
		}
    	setupPager();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.d(logTag, "onCreate");
    	super.onCreate(savedInstanceState);
    	// Retained, so onCreate and onDestroy are not rerun on rotation and fragmentsByTab is only
    	// cleared when the fragment really goes away.
    	setRetainInstance(true);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    Log.d(logTag, "onCreateView");
	    View view = inflater.inflate(R.layout.wtp_setting_fragment, container, false);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		fragmentsByTab.clear();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(logTag, "mPager.getCurrentItem() = " + pager.getCurrentItem());
		// Needs pager, which exists only once onActivityCreated has run.
		outState.putInt(TAB_INDEX, pager.getCurrentItem());
	}
}
