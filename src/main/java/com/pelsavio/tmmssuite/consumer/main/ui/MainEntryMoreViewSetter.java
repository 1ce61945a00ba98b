/*
 * Places the main screen's feature buttons in the full form, always in mFeatureList, using the map
 * and position counter shared through ViewSetter. The constructor sets report_feature_threshold to
 * 4, finds child views and empties the lists. removeFeatureButton first strips the trailing logo
 * and shadow with removeShadow, removes the last button and restyles the new last one, then
 * rebuilds the trailing items with addShadow. updateViews places the report and feature views into
 * the container for the current ui_mode.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController;

public class MainEntryMoreViewSetter extends ViewSetter {
	private LinearLayout mFeatureList = null;
	private LinearLayout mReportViewLessList = null;
	private LinearLayout mReportViewMoreLayout = null;
    /**
     * Set when addShadow inserts a logo item, so removeShadow knows whether one or two trailing
     * views must go.
     */
    private boolean isAddTballView = false;
	
	private LinearLayout mLlAction = null;
	private RelativeLayout mActionRequired = null;
	private RelativeLayout mActionOKLess = null;
	private RelativeLayout mActionRequiredLess = null;
	private RelativeLayout mActionOk = null;
	private LinearLayout mLlLicense = null;
        

	public MainEntryMoreViewSetter(Context ctx, MainUiView vc,
			View feature_view, View report_view, int ui_mode,
			LinearLayout mLandFeaturesListMore,
			LinearLayout mLandFeaturesLessLayout,
			LinearLayout mLandFeaturesListLess, MainUiViewLand vcLand,
			MainUiView vcLandLess) {
		super(ctx, vc, feature_view, report_view, ui_mode,
				mLandFeaturesListMore, mLandFeaturesLessLayout,
				mLandFeaturesListLess, vcLand, vcLandLess);
		report_feature_threshold = 4;
		initViews();
	}
	
	private void initViews() {
		this.mFeatureList = (LinearLayout) this.mFeatureView
				.findViewById(2131296582);
		mReportViewLessList = (LinearLayout) mReportView
				.findViewById(2131296655);
		mReportViewMoreLayout = (LinearLayout) mReportView
				.findViewById(2131296642);
		mLlAction = (LinearLayout) mReportView
				.findViewById(2131296632);
		mActionRequiredLess = (RelativeLayout) mLlAction
				.findViewById(2131296637);
		mActionOKLess = (RelativeLayout) mLlAction
				.findViewById(2131296640);
		mActionRequired = (RelativeLayout) mLlAction
				.findViewById(2131296633);
		mActionOk = (RelativeLayout) mLlAction
				.findViewById(2131296638);
		mLlLicense = (LinearLayout) mReportView
				.findViewById(2131296657);
		cleanViews();
	}
	

	@Override
	public View getListItemView() {
		// Every ui_mode inflates the same layout, unlike the Less setter.
		return LayoutInflater.from(ctx).inflate(2130903113,
				null);
	}
        
	@Override
	public RelativeLayout getActionRequiredView() {
		return mActionRequired;
	}

	@Override
	public RelativeLayout getActionOKView() {
		return mActionOk;
	}

	@Override
	public void updateViews() {
		// Portrait shows the full report layout and action views and hides the short ones. It then
		// adds the report view as tag 0 and the feature view as tag 1, bringing screen 0 forward.
		if (ui_mode == UI_STYLE_PORTRAIT) {
			mReportViewLessList.setVisibility(View.GONE);
			mReportViewMoreLayout.setVisibility(View.VISIBLE);
			mActionOk.setVisibility(View.VISIBLE);
			mActionOKLess.setVisibility(View.GONE);
			mActionRequired.setVisibility(View.VISIBLE);
			mActionRequiredLess.setVisibility(View.GONE);
			mLlLicense.setBackgroundResource(2130837616);
			mLlLicense.invalidate();

			mReportView.setTag(Integer.valueOf(0));
			viewContainer.addView(mReportView);
			viewContainer.addView(this.mFeatureView);
			this.mFeatureView.setTag(Integer.valueOf(1));
			mReportView.bringToFront();
			viewContainer.snapToScreen(0);
		} else if (ui_mode == UI_STYLE_LAND) {
			mLandFeaturesListMore.setVisibility(View.VISIBLE);
			mLandFeaturesLessLayout.setVisibility(View.GONE);
		} else if (ui_mode == UI_STYLE_PAD_LAND) {
			// Pad landscape clears the full container, adds the report and feature views in that
			// order, and hides the short container.
			viewContainerLand.removeAllViews();
			viewContainerLand.addView(mReportView);
			viewContainerLand.addView(this.mFeatureView);
			viewContainerLand.setVisibility(View.VISIBLE);
			viewContainerLandLess.setVisibility(View.GONE);
		}
	}

	@Override
	public LinearLayout getLandFeatureList() {
		return mLandFeaturesListMore;
	}

	@Override
	public View getReportFeatureView() {
		return mReportView;
	}

	@Override
	public void removeFeatureButton(FeatureController.Feature feature) {
		// Removal is by index: the view at the last button index is removed, whichever feature was
		// named. This works only because removeShadow first clears the trailing items.
		mFeatureButtonMap.remove(feature);
		removeShadow();
		mFeatureButtonPos--;
		mFeatureList.removeViewAt(mFeatureButtonPos);
		// Restyles the new last button unless it is the first. Going from 3 buttons to 2 restyles
		// index 1.
		if (mFeatureButtonPos - 1 > 0) {
			mFeatureList.getChildAt(mFeatureButtonPos - 1)
					.findViewById(2131296576)
					.setBackgroundResource(2131034149);
		}
		addShadow();

	}

	@Override
	public void addFeatureButton(FeatureController.Feature feature,
			View convertView) {
		// The first button gets one background and a later one another. The previous last button
		// is switched to a third background unless it is the first; adding at pos 2 restyles index
		// 1.
		if (mFeatureButtonPos == 0) {
			convertView.findViewById(2131296576)
					.setBackgroundResource(2131034148);
		} else if (mFeatureButtonPos > 0) {
			int oldPos = mFeatureButtonPos - 1;
			if (oldPos > 0) {
				mFeatureList.getChildAt(oldPos)
						.findViewById(2131296576)
						.setBackgroundResource(2131034152);
			}
			convertView.findViewById(2131296576)
					.setBackgroundResource(2131034149);
		}

		convertView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		mFeatureButtonMap.put(feature, convertView);

		mFeatureList.addView(convertView, mFeatureButtonPos);
		mFeatureButtonPos++;

	}

	// With few features a logo item is appended; a shadow view always ends the list.
	@Override
	public void addShadow() {
                // The flag is reset on each call so a stale value can't make removeShadow drop an
                // extra view.
                isAddTballView = false;
		// The logo is added only when 3 or fewer views are counted. With pos 2, index 1 is
		// restyled, the logo goes in at 2 and pos becomes 3, so the logo stays counted until
		// removeShadow.
		if (mFeatureButtonPos <= 3) {
                        if (mFeatureButtonPos - 1 > 0) {
                                mFeatureList.getChildAt(mFeatureButtonPos - 1)
                                                .findViewById(2131296576)
                                                .setBackgroundResource(2131034152);
                        }
                        isAddTballView = true;
                        View view = LayoutInflater.from(ctx).inflate(2130903115, null);
                        ImageView ivLogo = (ImageView)view.findViewById(2131296583);
                        BitmapDrawable mlogo;
                        // The logo is fetched from CoBrandingManager by file name and cast to
                        // BitmapDrawable.
                        mlogo = (BitmapDrawable) CoBrandingManager.getInstance(ctx).getDrawable("img_trend_micro_logo.png");
                        ivLogo.setImageDrawable(mlogo);
                    	mFeatureList.addView(view, mFeatureButtonPos);
                        mFeatureButtonPos++;
		}
                // The shadow is inserted at mFeatureButtonPos without advancing the counter, so it
                // sits just after the last counted view.
                ImageView shadowView = new ImageView(ctx);
                shadowView.setImageDrawable(ctx.getResources().getDrawable(2130837842));
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewGroup.LayoutParams param = new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                shadowView.setLayoutParams(param);
                mFeatureList.addView(shadowView, mFeatureButtonPos);
	}
	
	@Override
    public void removeShadow() {
		// With a logo, the shadow at pos is removed, the counter steps back over the logo and the
		// logo is removed too; otherwise only the shadow goes. A preceding addShadow must have put
		// these views at these indexes.
		if (isAddTballView) {
			mFeatureList.removeViewAt(mFeatureButtonPos);
        	mFeatureButtonPos--;
        	mFeatureList.removeViewAt(mFeatureButtonPos);
        } else {
			mFeatureList.removeViewAt(mFeatureButtonPos);
		}

	}

	@Override
	public void cleanViews() {
		if (viewContainer != null)
			viewContainer.removeAllViews();
		// mFeatureList is emptied in every mode, unlike the Less setter, which picks a list by
		// ui_mode.
		mFeatureList.removeAllViews();

		mFeatureButtonMap.clear();
		mFeatureButtonPos = 0;
	}

	@Override
	public void adjustFacebookReportView(boolean add) {
		// The full report layout is hidden only with exactly 3 features and add true; every other
		// case shows it.
		if (mFeatureNum == 3 && add) {
			getReportFeatureView().findViewById(2131296642)
					.setVisibility(View.GONE);
		} else {
			getReportFeatureView().findViewById(2131296642)
					.setVisibility(View.VISIBLE);
		}
	}
}
