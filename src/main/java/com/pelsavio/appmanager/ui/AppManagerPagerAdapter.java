/*
 * Supplies the pager's pages from a list of PageEntry items, each built as a new fragment from its
 * class and arguments, and loads a page's data only when that page is selected. Fragments the
 * pager creates or destroys are tracked by position in a local list. onPageSelected walks that
 * list to find the fragment for the chosen page.
 */
package com.pelsavio.appmanager.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AppManagerPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener
{
	private final FragmentActivity activity;
	/**
	 * Raw list, but every element is cast to PageEntry in getItem and getPageTitle.
	 */
	private final List items;
	// Support library r7 has no FragmentManager.getFragments(): the pages' fragments are kept here,
	// each at its page position (null while that page has none).
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public AppManagerPagerAdapter(final SherlockFragmentActivity fa, final List items)
	{
		super(fa.getSupportFragmentManager());

		this.items = items;
		this.activity = fa;
	}

	@Override
	public void onPageScrollStateChanged(final int arg0)
	{
	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2)
	{
	}

	@Override
	public void onPageSelected(final int index)
	{
		// With no activity or fragment manager there is nothing to load into, so the selection is
		// ignored.
		if (activity == null || activity.getSupportFragmentManager() == null)
		{
			return;
		}

		final List<Fragment> visibleFragments = getFragments();

		if (visibleFragments != null && visibleFragments.size() > 0)
		{
			for (int i = 0; i < visibleFragments.size(); i++)
			{
				// Every tracked fragment is cast to AppManagerBaseFragment; a null slot casts
				// without error and is skipped just below.
				final AppManagerBaseFragment visibleFragment = (AppManagerBaseFragment) visibleFragments.get(i);

				if (visibleFragment != null && visibleFragment.isAdded())
				{
					// The loaded flag makes each page load once. Reselecting a loaded page does
					// nothing until setLoaded(false) is called elsewhere.
					if (index == visibleFragment.getPageIndex() && !visibleFragment.isLoaded())
					{
						visibleFragment.loadData();
						visibleFragment.setLoaded(true);
					}
				}
			}
		}
	}

	public List<Fragment> getFragments()
	{
		return fragments;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position)
	{
		final Object f = super.instantiateItem(container, position);
		// Pads with nulls so set() is valid; with an empty list and position 3, four nulls are
		// added, then slot 3 gets the fragment.
		while (fragments.size() <= position)
		{
			fragments.add(null);
		}
		fragments.set(position, (Fragment) f);
		return f;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object)
	{
		// Only clears the slot; the list never shrinks, so indexes stay aligned with page
		// positions.
		if (position < fragments.size())
		{
			fragments.set(position, null);
		}
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Fragment getItem(final int position)
	{
		final PageEntry entry = (PageEntry) items.get(position);
		// Builds a new fragment from the entry's class name and argument bundle each time the base
		// adapter asks for a page.
		final Fragment f = Fragment.instantiate(activity, entry.fragmentClass.getName(), entry.arguments);

		return f;
	}

	@Override
	public CharSequence getPageTitle(final int position)
	{
		return ((PageEntry) items.get(position)).title;
	}
}
