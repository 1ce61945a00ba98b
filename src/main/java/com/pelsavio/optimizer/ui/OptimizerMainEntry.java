/*
 * Hosts the optimizer as three swipeable tabs, battery, memory and history, in a ViewPager with a
 * tab indicator. launch packs the tab index and entry source into the intent. handleIntent runs at
 * creation and for each new intent: it records the source, selects the tab and reports the screen
 * to analytics. Fragments report check changes through setItemChecked, which marks the matching
 * indicator tab.
 */
package com.pelsavio.optimizer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.optimizer.widget.OptimizerTabPageIndicator;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.EntrySource;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.ArrayList;

public class OptimizerMainEntry extends TrackedActivity implements ItemCheckListener {
	private ViewPager viewPager;
	private OptimizerPagerAdapter pagerAdapter;
	private OptimizerTabPageIndicator tabIndicator;
	private ArrayList fragmentList = new ArrayList();

	public static void launch(Context context, int tabIndex, int source) {
		Intent intent = new Intent(context, OptimizerMainEntry.class);
		// These extra keys are read back in handleIntent, where a missing value defaults to 0.
		intent.putExtra("tab_tag", tabIndex);
		intent.putExtra("OptimizerTriggerFrom", source);
		context.startActivity(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			this.viewPager.setCurrentItem(0);
		} else {
			// The source is recorded even when the tab index is out of range.
			EntrySource.setSource(intent.getIntExtra("OptimizerTriggerFrom", 0));
			int tabIndex = intent.getIntExtra("tab_tag", 0);
			// The bound 3 matches the three pages added in onCreate; any other index falls back to
			// the first tab.
			if (tabIndex >= 0 && tabIndex < 3) {
				Logger.log("handlerIntent:" + tabIndex);
				this.viewPager.setCurrentItem(tabIndex);
				if (AnalyticsTracker.isEnabled()) {
					// getIntent still returns the launching intent, because onNewIntent here does
					// not replace it, so tracking uses that intent's data.
					Intent trackIntent = this.getIntent();
					String screenName;
					if(tabIndex == 0) {
						screenName = BatteryFragment.class.getSimpleName();
					} else if(tabIndex == 1) {
						screenName = MemoryFragment.class.getSimpleName();
					} else {
						screenName = HistoryFragment.class.getSimpleName();
					}
					if(trackIntent == null) {
						AnalyticsTracker.sendScreen(screenName);
					} else {
						AnalyticsTracker.trackScreenView(screenName, trackIntent.getData());
					}
				}
			} else {
				this.viewPager.setCurrentItem(0);
			}
		}
	}

	public int getCurrentTab() {
		// Before onCreate has set the pager, this reports tab 0.
		return this.viewPager != null ? this.viewPager.getCurrentItem() : 0;
	}

	@Override
	public void setItemChecked(int position, boolean check) {
		this.tabIndicator.setTabChecked(position, check);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.optimizer_main_layout);
		this.getSupportActionBar().setTitle(R.string.optimizer_title);
		this.viewPager = (ViewPager) this.findViewById(R.id.optimizer_main_viewpager);
		// A limit of 3 covers both other pages from any position, so all three pages stay created
		// while swiping.
		this.viewPager.setOffscreenPageLimit(3);
		this.tabIndicator = (OptimizerTabPageIndicator) this.findViewById(R.id.optimizer_indicator);
		// Insertion order fixes the tab indices: 0 is battery, 1 is memory and 2 is history,
		// matching handleIntent's screen names and MemoryFragment's tabIndex of 1.
		this.fragmentList.add(new TabInfo(this.getString(R.string.optimizer_battery), BatteryFragment.class, (Bundle)null));
		this.fragmentList.add(new TabInfo(this.getString(R.string.optimizer_memory), MemoryFragment.class, (Bundle)null));
		this.fragmentList.add(new TabInfo(this.getString(R.string.history), HistoryFragment.class, (Bundle)null));
		this.pagerAdapter = new OptimizerPagerAdapter(this, this.fragmentList);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.tabIndicator.setViewPager(this.viewPager);
		this.tabIndicator.setOnPageChangeListener(this.pagerAdapter);
		// Runs after the adapter is attached, so setCurrentItem has pages to select.
		this.handleIntent(this.getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		this.handleIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
