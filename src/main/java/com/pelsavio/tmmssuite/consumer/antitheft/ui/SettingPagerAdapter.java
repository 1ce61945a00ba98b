/*
 * Pager adapter that serves the settings fragment's list of child fragments as pages and takes
 * each page title from string resources.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelsavio.tmmspersonal.isp.full.R;

public class SettingPagerAdapter extends FragmentStatePagerAdapter {
	final SettingFragment fragment;

	public SettingPagerAdapter(SettingFragment f, FragmentManager m) {
		super(m);
		fragment = f;
	}

	@Override
	public int getCount() {
		// The page count follows the size of the fragment's list, so adding or removing a child
		// fragment changes the number of pages.
		return fragment.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragment.fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = "Error";
		// Titles repeat every three pages: position 4 gives 4 % 3 = 1, the remote-lock title,
		// while a negative position gives a negative remainder and keeps the title Error.
		switch (position % 3) {
		case 0:
			title = fragment.getActivity().getString(
					R.string.antitheft_tab_protection);
			break;
		case 1:
			title = fragment.getActivity().getString(
					R.string.antitheft_tab_remotelock);
			break;
		case 2:
			title = fragment.getActivity().getString(
					R.string.antitheft_tab_remotewipe);
			break;
		}
		return title;
	}
}
