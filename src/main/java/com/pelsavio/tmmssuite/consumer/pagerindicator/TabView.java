/*
 * Tab label that clamps its measured width between the indicator's min and max tab widths, except
 * for the spacer at index -1, and then stores that width in the indicator's tabWidths under its
 * index for the indicator's onMeasure to sum.
 */
package com.pelsavio.tmmssuite.consumer.pagerindicator;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AutoResizeTextView;

class TabView extends AutoResizeTextView {
	final TabPageIndicator indicator;
	int index;
	
	public TabView(TabPageIndicator tabPageIndicator, Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		indicator = tabPageIndicator;
	}
	
	public int getIndex() {
		return index;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (index != -1) {
			// Re-measure if we went beyond our maximum or below our minimum size.
			if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(
						indicator.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			} else if (indicator.minTabWidth > 0 && getMeasuredWidth() < indicator.minTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(
						indicator.minTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}
		// Read after any clamping, so the map holds the final width; a bound of 0 or less turns
		// that side's clamp off.
		int thisTabWidth =  getMeasuredWidth();
		indicator.tabWidths.put(index, thisTabWidth);
	}
}
