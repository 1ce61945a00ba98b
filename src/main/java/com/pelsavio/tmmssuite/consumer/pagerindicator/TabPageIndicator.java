/*
 * Horizontally scrolling row of text tabs, one per page of a bound ViewPager, that keeps the
 * selected tab and the pager's page in step. setViewPager must come first: it makes this view the
 * pager's listener and builds the tabs, and setCurrentItem throws until then. Each TabView stores
 * its measured width in tabWidths during its own measure pass; onMeasure sums them and adds or
 * removes a non-clickable spacer tab, index -1, so a row narrower than the viewport is filled out.
 * Selection changes scroll the chosen tab into view through a posted runnable that is re-posted on
 * attach and cancelled on detach.
 */
package com.pelsavio.tmmssuite.consumer.pagerindicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	private static final String TAG = LogTag.tagFor(TabPageIndicator.class);
	
	/**
	 * Title text used when no title is provided by the adapter.
	 */
	private static final CharSequence EMPTY_TITLE = "";
	
	/**
	 * Stays -1 until the first measure pass.
	 */
	private int viewportWidth = -1;
	private int spacerWidth = 0;
	
	/**
	 * in cluding spacer 
	 */
	@SuppressLint("UseSparseArrays")
	Map tabWidths = new HashMap();
    
    /**
     * Package-visible so TabClickListener can read and move the pager.
     */
    ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final LinearLayout tabLayout;

    private int currentItem;
    /**
     * Only the latest scroll is kept; scrollToTab cancels the earlier one before posting a new
     * one.
     */
    Runnable pendingScroll;
    
    private final View.OnClickListener tabClickListener = new TabClickListener(this);

    OnTabReselectedListener reselectedListener;
    
    /**
     * Field initializers run before the constructor body, so these hold the resource integers as
     * dp until the constructor converts them to pixels.
     */
    int maxTabWidth = getContext().getResources().getInteger(R.integer.tab_max_with);
    int minTabWidth = getContext().getResources().getInteger(R.integer.tab_min_with);
    
    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "get mMaxTabWidth: " + maxTabWidth + ", mMinTabWidth: " + minTabWidth);
        maxTabWidth = NotificationHelper.dpToPx(context, maxTabWidth);
        minTabWidth = NotificationHelper.dpToPx(context, minTabWidth);
        Log.d(TAG, "used mMaxTabWidth: " + maxTabWidth + ", mMinTabWidth: " + minTabWidth);

        setHorizontalScrollBarEnabled(false);

        tabLayout = new LinearLayout(getContext());
        addView(tabLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

	private void addTab(CharSequence text, int index) {
        final TabView tabView = new TabView(this, getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        
        // Zero width with weight 1 lets the tabs share any extra row width equally.
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
    
    private void removeSpacerTab() {
    	try{
	    	// Tabs fill children 0 to count-1, so the spacer is the child at index count; if
	    	// removal throws, the exception is printed and the width entry stays too.
	    	tabLayout.removeViewAt(viewPager.getAdapter().getCount());
	    	tabWidths.remove(-1);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
	private void addSpacerTab() {
        TabView tabView = new TabView(this, getContext());
        // Index -1 marks the spacer: TabView skips the min/max clamp for it and its width is
        // stored under key -1.
        tabView.index = -1;
        tabView.setFocusable(false);
        tabView.setClickable(false);
        tabView.setText(EMPTY_TITLE);
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(spacerWidth, LayoutParams.MATCH_PARENT, 1));
    }
    
    private void scrollToTab(int tabIndex) {
    	View tabView = tabLayout.getChildAt(tabIndex);
    	if (pendingScroll != null) {
    		// Cancelling the earlier post means only the newest selection scrolls.
    		removeCallbacks(pendingScroll);
    	}
    	pendingScroll = new ScrollToTabRunnable(this, tabView);
    	post(pendingScroll);
    }
    
	public void populateTabs() {
        tabLayout.removeAllViews();
        // Cleared so widths of removed tabs are not summed; the new tabs fill it again when they
        // are measured.
        tabWidths.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(title, i);
        }
        // Clamps after the page count shrinks: current 4 with 3 pages becomes 2, and with no pages
        // it becomes -1, so no tab is selected.
        if (currentItem >= count) {
            currentItem = count - 1;
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
    
    public void setTabDrawable(int index, int drawable) {
    	// Out-of-range indexes are ignored; the drawable is placed above the tab text.
    	if (index < 0 || index >= tabLayout.getChildCount())
    		return;
    	
    	TabView tabText = (TabView)tabLayout.getChildAt(index);
    	tabText.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll posted while detached may never run, so it is posted again on attach.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Stops the scroll view from stretching the row; the spacer tab does the filling instead.
    	setFillViewport(false);
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewportWidth = getMeasuredWidth();
        
        int totalTabWidth = 0;
        // The sum includes the spacer's entry when one exists.
        for (Iterator iterator = tabWidths.keySet().iterator(); iterator.hasNext();) {
			int key = (Integer) iterator.next();
			totalTabWidth += (Integer) tabWidths.get(key);
		}
        
        int tempSpacerWidth = 0;
        
        if (tabWidths.containsKey(-1))
        	tempSpacerWidth = (Integer) tabWidths.get(-1);
        
        // Example: viewport 1000 with three 200 px tabs and no spacer gives a 400 px spacer; an
        // existing nonzero spacer is first removed and the measure repeated so its width is worked
        // out again from zero.
        if (totalTabWidth < viewportWidth) {
        	if (tempSpacerWidth != 0) {
        		removeSpacerTab();
        		onMeasure(widthMeasureSpec, heightMeasureSpec);
        	} else {
        		// tempSpacerWidth is 0 in this branch, so the spacer gets exactly the gap.
        		spacerWidth = ((viewportWidth - totalTabWidth) + tempSpacerWidth);
        		addSpacerTab();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                requestLayout();
        	}
        } else if (totalTabWidth > viewportWidth) {
        	if (tempSpacerWidth != 0) {
        		// The tabs alone overflow the viewport, so a spacer is not needed and is dropped.
        		if ((totalTabWidth - tempSpacerWidth) > viewportWidth) {
        			removeSpacerTab();
        			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        			viewportWidth = getMeasuredWidth();
        		} else if ((totalTabWidth - viewportWidth) < tempSpacerWidth) {
        			removeSpacerTab();
        			onMeasure(widthMeasureSpec, heightMeasureSpec);
        		}
        	} 
        }
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Stored before the pager call so populateTabs can clamp and reapply it later.
        currentItem = item;
        viewPager.setCurrentItem(item);

        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            // Child index equals page index because tabs are added in page order.
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }
    
    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
    	reselectedListener = listener;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so after an adapter change populateTabs must
        // be called directly.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // This replaces any listener already on the pager; other code should register through this
        // view's setOnPageChangeListener to still get events.
        view.setOnPageChangeListener(this);
        populateTabs();
    }
}
