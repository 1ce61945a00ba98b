package com.pelsavio.optimizer.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The optimizer's row of tabs, one OptimizerTabView per pager page. The tab of the shown page is
 * selected; a tab can also be marked checked (a check icon beside its title). Page changes are
 * passed on to the listener set with setOnPageChangeListener.
 */
public class OptimizerTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	OnTabSelectListener tabSelectListener;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private final LinearLayout tabLayout;
	private final View.OnClickListener tabClickListener = new OptimizerTabClickListener(this);

	/**
	 * Measured width per tab index, filled by OptimizerTabView.onMeasure.
	 */
	Map tabWidths = new HashMap();

	/**
	 * In pixels; the resources are in dp.
	 */
	int maxTabWidth;
	int minTabWidth;

	public OptimizerTabPageIndicator(Context context) {
		this(context, null);
	}

	public OptimizerTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.maxTabWidth = NotificationHelper.dpToPx(context, context.getResources().getInteger(R.integer.tab_max_with));
		this.minTabWidth = NotificationHelper.dpToPx(context, context.getResources().getInteger(R.integer.tab_min_with));
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		this.tabLayout = new LinearLayout(context);
		addView(this.tabLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void addTab(CharSequence text, int index) {
		OptimizerTabView tabView = new OptimizerTabView(this, getContext());
		tabView.tabIndex = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(this.tabClickListener);
		tabView.setText(text);
		this.tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	private void populateTabs() {
		this.tabLayout.removeAllViews();
		this.tabWidths.clear();
		PagerAdapter adapter = this.viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(title == null ? "" : title, i);
		}
		setCurrentItem(this.viewPager.getCurrentItem());
		requestLayout();
	}

	public void setViewPager(ViewPager view) {
		if (this.viewPager == view) {
			return;
		}
		if (this.viewPager != null) {
			this.viewPager.setOnPageChangeListener(null);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		this.viewPager = view;
		view.setOnPageChangeListener(this);
		populateTabs();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.tabSelectListener = listener;
	}

	public void setCurrentItem(int item) {
		if (this.viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		this.viewPager.setCurrentItem(item);
		int count = this.tabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.tabLayout.getChildAt(i);
			boolean selected = (i == item);
			child.setSelected(selected);
			if (selected) {
				smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
			}
		}
	}

	/**
	 * Shows or hides the check icon on the tab at position; other positions are ignored.
	 */
	public void setTabChecked(int position, boolean checked) {
		if (position < 0 || position >= this.tabLayout.getChildCount()) {
			return;
		}
		OptimizerTabView tab = (OptimizerTabView) this.tabLayout.getChildAt(position);
		tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.img_tab_checked : 0, 0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
