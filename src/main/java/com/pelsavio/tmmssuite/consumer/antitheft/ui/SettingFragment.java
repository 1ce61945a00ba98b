package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the anti-theft settings: protection, remote lock, remote wipe (in that order, as
 * SettingPagerAdapter titles them).
 */
public class SettingFragment extends SherlockFragment {

	final List fragments = new ArrayList();
	ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.antitheft_setting, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (fragments.isEmpty()) {
			fragments.add(new ProtectionFragment());
			fragments.add(new RemoteLockFragment());
			fragments.add(new RemoteWipeFragment());
		}
		pager = (ViewPager) getView().findViewById(R.id.antitheft_setting_pager);
		pager.setAdapter(new SettingPagerAdapter(this, getFragmentManager()));
		pager.setOnPageChangeListener(new SettingPageChangeListener(this));
	}

	final ProtectionFragment getProtectionFragment() {
		return (ProtectionFragment) fragments.get(0);
	}

	final int getCurrentView() {
		return pager == null ? 0 : pager.getCurrentItem();
	}

	final void showTab(int tab) {
		if (pager != null && tab >= 0 && tab < fragments.size())
			pager.setCurrentItem(tab);
	}
}
