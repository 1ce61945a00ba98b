package com.pelsavio.tmmssuite.consumer.antispam;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.features.FeatureAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages under the status switches of CallTextMainActivity: Call, Text and Log on legacy
 * Android, Call and Log elsewhere (in that order, as CallTextSettingPagerAdapter titles them).
 */
public class CallTextSettingFragment extends SherlockFragment {

	final List fragments = new ArrayList();
	ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.call_text_setting, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (fragments.isEmpty()) {
			fragments.add(new CallBlockFragment());
			if (FeatureAccess.isLegacyAndroid()) {
				fragments.add(new TextBlockFragment());
			}
			fragments.add(new BlockLogFragment());
		}
		// The first page shown is not the log.
		ServiceLocator.put(BlockLogState.logTabHiddenKey, Boolean.TRUE);
		pager = (ViewPager) getView().findViewById(R.id.call_text_pager);
		pager.setAdapter(new CallTextSettingPagerAdapter(this, getFragmentManager()));
		TabPageIndicator indicator = (TabPageIndicator) getView().findViewById(R.id.call_text_indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new CallTextSettingPageListener(this));
	}

	/** The page of the given class, or null when it is not among the pages. */
	final Object page(Class type) {
		for (Object fragment : fragments) {
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		return null;
	}
}
