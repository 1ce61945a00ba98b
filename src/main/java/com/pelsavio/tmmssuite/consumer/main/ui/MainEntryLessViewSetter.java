/*
 * Places the main screen's feature buttons in the short form, using the map, position counter and
 * ui_mode shared through ViewSetter. The constructor sets report_feature_threshold to 2, looks up
 * child views and calls cleanViews to empty the lists. addFeatureButton inserts a button at
 * mFeatureButtonPos and advances it; removeFeatureButton takes a button out and steps the counter
 * back. The buttons go into the report view's short list in portrait and pad landscape, and into
 * mFeatureList in landscape. updateViews then shows the short-form layouts for the current
 * ui_mode.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelsavio.tmmssuite.featurecontrol.FeatureController;

public class MainEntryLessViewSetter extends ViewSetter {
    private LinearLayout mFeatureList = null;
    
    
    private LinearLayout mReportViewLessList = null;
    private LinearLayout mReportViewMoreLayout = null;

    private RelativeLayout mActionRequiredLess = null;
    private RelativeLayout mActionOKLess = null;
    private RelativeLayout mActionRequired = null;
    private RelativeLayout mActionOk = null;
    private LinearLayout mLlAction = null;
    
    private LinearLayout mLlLicense = null;

    private ImageView mIvShadow = null;
    private RelativeLayout mRlReportTwo = null;

    public MainEntryLessViewSetter(Context ctx, MainUiView vc, View feature_view, View report_view, int ui_mode,
            LinearLayout mLandFeaturesListMore, LinearLayout mLandFeaturesLessLayout,
            LinearLayout mLandFeaturesListLess, MainUiViewLand vcLand,
            MainUiView vcLandLess) {

        super(ctx, vc, feature_view, report_view, ui_mode, mLandFeaturesListMore, mLandFeaturesLessLayout,
                mLandFeaturesListLess, vcLand, vcLandLess);
        // The More setter sets this threshold to 4 instead.
        report_feature_threshold = 2;
        // initViews reads mFeatureView and mReportView, so it must run after super has received
        // them.
        initViews();
    }

    private void initViews() {
        mFeatureList = (LinearLayout) this.mFeatureView.findViewById(2131296582);
        mReportViewLessList = (LinearLayout) mReportView.findViewById(2131296655);
        mReportViewMoreLayout = (LinearLayout) mReportView.findViewById(2131296642);
        // The four action views are searched inside mLlAction only, so mLlAction must be found
        // first.
        mLlAction = (LinearLayout) mReportView.findViewById(2131296632);
        mActionRequiredLess = (RelativeLayout) mLlAction.findViewById(2131296637);
        mActionOKLess = (RelativeLayout) mLlAction.findViewById(2131296640);
        mActionRequired = (RelativeLayout) mLlAction.findViewById(2131296633);
        mActionOk = (RelativeLayout) mLlAction.findViewById(2131296638);
        mLlLicense = (LinearLayout) mReportView.findViewById(2131296657);
        mIvShadow = (ImageView) mReportView.findViewById(2131296627);
        mRlReportTwo = (RelativeLayout) mReportView.findViewById(2131296620);
        // Leaves the lists and mFeatureButtonMap empty and mFeatureButtonPos at 0 before any
        // button is added.
        cleanViews();
    }

    @Override
    public View getListItemView() {
        // Any ui_mode other than the three handled returns null.
        View item = null;
        if (ui_mode == UI_STYLE_PORTRAIT || ui_mode == UI_STYLE_PAD_LAND) {
            item = LayoutInflater.from(ctx).inflate(2130903121, null);
        } else if (ui_mode == UI_STYLE_LAND) {
            item = LayoutInflater.from(ctx).inflate(2130903113, null);
        }
        return item;
    }

    @Override
    public RelativeLayout getActionRequiredView() {
        // The short-form action views are returned here; the More setter returns the full ones.
        return mActionRequiredLess;
    }

    @Override
    public RelativeLayout getActionOKView() {
        return mActionOKLess;
    }

    @Override
    public void updateViews() {
        // Portrait needs a non-null viewContainer; it hides the full report layout and full action
        // views and shows the short ones.
        if (ui_mode == UI_STYLE_PORTRAIT && this.viewContainer != null) {
            mReportViewLessList.setVisibility(View.VISIBLE);
            mReportViewMoreLayout.setVisibility(View.GONE);
            mActionOk.setVisibility(View.GONE);
            mActionOKLess.setVisibility(View.VISIBLE);
            mActionRequired.setVisibility(View.GONE);
            mActionRequiredLess.setVisibility(View.VISIBLE);
            
            mLlLicense.setBackgroundResource(2130837617);
            mLlLicense.invalidate();
            
            mIvShadow.setBackgroundResource(2130837840);
            mIvShadow.invalidate();
            
            // The second report row depends on the feature count: mFeatureNum 1 hides it, 2 or
            // more shows it.
            if(mFeatureNum>1)
            {
            	mRlReportTwo.setVisibility(View.VISIBLE);
            }else {
            	mRlReportTwo.setVisibility(View.GONE);
            }
            mReportView.invalidate();
            // The report view is tagged 0 and brought to the front, matching the snapToScreen(0)
            // that follows.
            mReportView.setTag(Integer.valueOf(0));
            mReportView.bringToFront();
            viewContainer.snapToScreen(0);
            
        } else if (ui_mode == UI_STYLE_LAND && mLandFeaturesLessLayout != null) {
            // The cast assumes mFeatureView is a LinearLayout; landscape lays the features out
            // horizontally.
            mLandFeaturesListMore.setVisibility(View.GONE);
            mLandFeaturesLessLayout.setVisibility(View.VISIBLE);
            ((LinearLayout)mFeatureView).setOrientation(LinearLayout.HORIZONTAL);
            
            // With one feature the second slot is hidden and the frame gets a new background and 8
            // dp of padding on every side; with more features the slot is shown again.
            if(mFeatureNum==1)
            {
            	
				mLandFeaturesLessLayout.findViewById(2131296620)
						.setVisibility(View.GONE);
				FrameLayout frameLayout= (FrameLayout)mLandFeaturesLessLayout.findViewById(2131296617);
				frameLayout.setBackgroundResource(2131034134);
				int padding=MainUiView.dp2px(ctx, 8);
				frameLayout.setPadding(padding, padding, padding, padding);
				frameLayout.invalidate();
				RelativeLayout rl = (RelativeLayout) mLandFeaturesLessLayout
						.findViewById(2131296614);
				rl.setBackgroundResource(2130837618);
				rl.invalidate();
				mLandFeaturesLessLayout.invalidate();
            }else
            {
                mLandFeaturesLessLayout.findViewById(2131296620)
                .setVisibility(View.VISIBLE);
            }
            
        } else if (ui_mode == UI_STYLE_PAD_LAND && viewContainerLandLess != null) {
            // Pad landscape hides the full container, clears the short one and makes mReportView
            // its only child, then applies the same toggles as portrait.
            viewContainerLand.setVisibility(View.GONE);
            viewContainerLandLess.setVisibility(View.VISIBLE);
            viewContainerLandLess.removeAllViews();
            viewContainerLandLess.addView(mReportView);

            mReportViewLessList.setVisibility(View.VISIBLE);
            mReportViewMoreLayout.setVisibility(View.GONE);
            mActionOk.setVisibility(View.GONE);
            mActionOKLess.setVisibility(View.VISIBLE);
            mActionRequired.setVisibility(View.GONE);
            mActionRequiredLess.setVisibility(View.VISIBLE);
            mLlLicense.setBackgroundResource(2130837617);
            mLlLicense.invalidate();
            if(mFeatureNum>1)
            {
            	mRlReportTwo.setVisibility(View.VISIBLE);
            }else {
            	mRlReportTwo.setVisibility(View.GONE);
            }
            mReportView.invalidate();
            mReportView.setTag(Integer.valueOf(0));
            mReportView.bringToFront();
            viewContainerLandLess.snapToScreen(0);
        }
    }

    @Override
    public LinearLayout getLandFeatureList() {
        return mLandFeaturesListLess;
    }

    @Override
    public View getReportFeatureView() {

        // Landscape returns the short landscape layout; any other mode falls back to mReportView.
        if (ui_mode == UI_STYLE_PORTRAIT || ui_mode == UI_STYLE_PAD_LAND) return mReportView;
        else if (ui_mode == UI_STYLE_LAND) {
        	return mLandFeaturesLessLayout;
        }
        return mReportView;
    }

    @Override
    public void removeFeatureButton(FeatureController.Feature feature) {
        // Drops the view that was added for this feature.
        // mFeatureButtonPos must be at least 1 before the call.
        if (ui_mode == UI_STYLE_PORTRAIT || ui_mode == UI_STYLE_PAD_LAND) {
            // The view comes from the map rather than from an index, so any button can be taken
            // out even if it is not the last.
            View removed = (View) mFeatureButtonMap.remove(feature);
            mFeatureButtonPos--;
            mReportViewLessList.removeView(removed);
        } else if (ui_mode == UI_STYLE_LAND) {
            View removed = (View) mFeatureButtonMap.remove(feature);
            mFeatureButtonPos--;
            mFeatureList.removeView(removed);
            // The child at index mFeatureButtonPos - 1 is restyled only when that index is above
            // 0. Going from 3 buttons to 2 restyles index 1; going from 2 to 1 restyles nothing.
            if (mFeatureButtonPos - 1 > 0) {
                mFeatureList.getChildAt(mFeatureButtonPos - 1).findViewById(2131296576)
                        .setBackgroundResource(2131034149);
            }
        }
    }

    @Override
    public void addFeatureButton(FeatureController.Feature feature, View convertView) {
        if (ui_mode == UI_STYLE_PORTRAIT || ui_mode == UI_STYLE_PAD_LAND) {
            // Portrait and pad landscape give every button the same background.
            convertView.findViewById(2131296576).setBackgroundResource(2131034155);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mFeatureButtonMap.put(feature, convertView);
            mReportViewLessList.addView(convertView, mFeatureButtonPos);
            mFeatureButtonPos++;
        } else if (ui_mode == UI_STYLE_LAND) {
            // Landscape picks the background by position. The first button's background depends on
            // whether one feature or several are counted.
            if (mFeatureButtonPos == 0) {
                if (mFeatureNum == 1) {
                    convertView.findViewById(2131296576).setBackgroundResource(
                            2131034150);
                } else {
                    convertView.findViewById(2131296576).setBackgroundResource(
                            2131034151);
                }
            } else if (mFeatureButtonPos > 0) {
                // A later button gets its own background, and the previous one is switched unless
                // it is the first. Adding the third button (pos 2) restyles index 1; adding the
                // second (pos 1) leaves index 0 alone.
                int oldPos = mFeatureButtonPos - 1;
                if (oldPos > 0) {
                    mFeatureList.getChildAt(oldPos).findViewById(2131296576)
                            .setBackgroundResource(2131034152);
                }
                convertView.findViewById(2131296576).setBackgroundResource(
                        2131034153);
            }
            // Weight 1 on each button shares the list's spare space equally.
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mFeatureButtonMap.put(feature, convertView);
            mFeatureList.addView(convertView, mFeatureButtonPos);
            mFeatureButtonPos++;
        }
    }

    @Override
    public void cleanViews() {
        if (viewContainer != null)
            viewContainer.removeAllViews();
        // Only the portrait, pad and landscape lists are emptied. The map and position reset in every
        // mode.
        if (ui_mode == UI_STYLE_PORTRAIT || ui_mode == UI_STYLE_PAD_LAND) {
            mReportViewLessList.removeAllViews();
        } else if (ui_mode == UI_STYLE_LAND) {
            // mFeatureList is found in initViews in every mode, but only landscape empties it
            // here.
            mFeatureList.removeAllViews();
        }
        mFeatureButtonMap.clear();
        mFeatureButtonPos = 0;
    }

    @Override
    public void adjustFacebookReportView(boolean add) {
        // Precedence reads this as (mFeatureNum == 2 && add) || mFeatureNum == 1. Two features
        // with add true, or one feature either way, hide the second slot and swap the background;
        // any other case shows the slot.
        if (mFeatureNum == 2 && add || mFeatureNum == 1) {
            getReportFeatureView().findViewById(2131296614).setBackgroundResource(
                    2130837613);
            getReportFeatureView().findViewById(2131296620).setVisibility(View.GONE);
        } else {
            getReportFeatureView().findViewById(2131296614).setBackgroundResource(
                    2130837612);
            getReportFeatureView().findViewById(2131296620).setVisibility(View.VISIBLE);
        }
    }
    
	/**
	 * This setter has no shadow handling; both hooks do nothing.
	 */
	@Override
	public void addShadow() {
	}

	@Override
	public void removeShadow() {
	}
}
