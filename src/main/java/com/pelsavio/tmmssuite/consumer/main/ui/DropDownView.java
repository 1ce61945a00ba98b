/*
 * A vertical container of action rows, each keyed by its ActionType ordinal in a map that add,
 * remove and clear keep matched to the child views. show and hide slide the whole view by its own
 * height over 400 ms. show records SHOW at once, while hide only starts its animation and leaves
 * the status change to setCurrentStatus. dispatchDraw shifts the children up by scrollOffset.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.pelsavio.tmmssuite.util.LogTag;

import java.util.HashMap;
import java.util.Map;

public class DropDownView extends LinearLayout {

    private final String         logTag    = LogTag.tagFor(DropDownView.class);

    private Animation showAnimation = null;
    private Animation hideAnimation = null;

    private Animation.AnimationListener showListener = null;
    private Animation.AnimationListener hideListener = null;

    /**
     * Maps an ActionType ordinal (boxed int) to its row view, with at most one row per type.
     */
    private Map actionViews = new HashMap(4);

    /**
     * Starts hidden; show and hide check this before animating.
     */
    private DropDownStatus currentStatus = DropDownStatus.HIDE;

    private final int            animationDuration = 600;
    int         animationState = 0;
    private int              touchSlop;
    private int             scrollOffset = 0;

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOrientation(LinearLayout.VERTICAL);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
         
        showListener  = new DropDownShowListener(this);
        hideListener = new DropDownHideListener(this);

        // Starts one full own height above and slides down to rest, accelerating; hideAnimation
        // runs the reverse.
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(400);
        showAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
        showAnimation.setAnimationListener(showListener);

        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        hideAnimation.setDuration(400);
        hideAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
        hideAnimation.setAnimationListener(hideListener);

    }

    final void setCurrentStatus(DropDownStatus status){
        this.currentStatus = status;
    }

    /**
     * Marks SHOW right away, so a second call during the animation is ignored.
     */
    public void show() {
        if (!currentStatus.equals(DropDownStatus.SHOW)) {
            animationState = 2;
            startAnimation(showAnimation);
            setVisibility(View.VISIBLE);
            setCurrentStatus(DropDownStatus.SHOW);
        }
    }

    public void removeActionView(final ActionType actionType) {
        View v = (View) actionViews.get(actionType.ordinal());
        if (v == null) {
            Log.w(logTag, actionType + " isn't exist for remove");
        } else {
            removeView(v);
            actionViews.remove(actionType.ordinal());
        }
    }

    public void setActionClickListener(final ActionType actionType, final View.OnClickListener listener) {
        View v = getActionView(actionType);
        if ( v != null ) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * A second row for the same type replaces the first, and the new row is appended at the end.
     */
    public void addActionView(final ActionType actionType, final View v) {

        if ((View) actionViews.get(actionType.ordinal()) != null) {
            Log.w(logTag, actionType + " already exists");
            removeActionView(actionType);
        }

        actionViews.put(actionType.ordinal(), v);
        addView(v);
    }

    /**
     * Returns null, with a warning, when no row exists for the type; setActionClickListener relies
     * on that null.
     */
    public View getActionView(final ActionType actionType){
        View v = (View) actionViews.get(actionType.ordinal());
        if ( v == null ) {
            Log.w(logTag, actionType + " isn't exist for read");
        }
        return v;
    }

    /**
     * Only starts the animation; visibility and status stay as they are here.
     */
    public void hide() {
        if (!currentStatus.equals(DropDownStatus.HIDE)) {
           animationState = 2;
           startAnimation(hideAnimation);
        }
    }

    /**
     * Clears the map and the children together so they stay matched.
     */
    public void clearActions() {
        actionViews.clear();
        removeAllViews();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();

        // An offset of 0 leaves drawing unchanged, while a positive offset draws the children that
        // many pixels higher.
        canvas.translate(0, -scrollOffset);

        super.dispatchDraw(canvas);

        canvas.restore();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public DropDownStatus getCurrentDropDownStatus() {
        return currentStatus;
    }

}
