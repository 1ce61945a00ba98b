/*
 * Supplies the three pages of the setting pager, in the order safe surfing options, parental
 * control options and history. The page titles are passed in at construction.
 */
package com.pelsavio.tmmssuite.consumer.wtp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

public class WtpPagerAdapter extends FragmentPagerAdapter
{
	private String firstTitle = null;
	private String secondTitle = null;
	private String thirdTitle = null;
	
	public WtpPagerAdapter(FragmentManager fm, String firstTitle, String secondTitle,
        String thirdTitle)
    {
		super(fm);
		this.firstTitle = firstTitle;
		this.secondTitle = secondTitle;
		this.thirdTitle = thirdTitle;
    }

	@Override
	public int getCount()
	{
		return 3;
	}

	@Override
	public Fragment getItem(int position)
	{
        // Any position outside 0-2 yields null and is not recorded.
        SherlockFragment result = null;

	    if (position == 0)
	    {
			result = new SafeSurfOptionFragment();
	    }
	    else if (position == 1)
	    {
	        result = new ParentalControlOptionFragment();
	    }
	    else if (position == 2)
	    {
	        result = new WtpHistoryFragment();
	    }

	    if (result != null)
	    {
	        // Each created page is recorded by its position in the static
	        // WtpSettingFragment.pageFragments.
	        WtpSettingFragment.pageFragments.put(position, result);
	    }
		return result;
	}

	@Override
  public CharSequence getPageTitle(int position)
  {
    String result = null;
    // position % 3 maps every non-negative index onto a title, so 4 gives the second title; only
    // negative positions reach the default branch.
    switch (position % 3)
    {
      case 0:
        result = firstTitle;
        break;
      case 1:
    	  result = secondTitle;
        break;
      case 2:
    	  result = thirdTitle;
        break;
      default:
        result = "Error";
    }

    return result;
  }
}
