/*
 * A sliding on/off toggle built as a LinearLayout whose one child, an ImageView thumb, moves
 * across the track background. The constructor reads the start state and drawables from styled
 * attributes and takes first widths from decoded bitmaps; onLayout later replaces them with
 * measured widths. Touch down and move drag the thumb through setCurrentPos, and up or cancel
 * snaps it to one end, telling the listener only when the state really flipped. setEnable sets the
 * state from code without calling the listener, and canChange decides whether touches are taken at
 * all.
 */
package com.pelsavio.tmmssuite.consumer.uicomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsavio.shared.ui.attr.Styleable;
import com.pelsavio.tmmspersonal.isp.full.R;

public class Switcher extends LinearLayout
{
	private ImageView		thumb		= null;
	/**
	 * Background resources.
	 */
	private int				onResource	= -1;

	/**
	 * Background resources.
	 */
	private int				offResource	= -1;

	/**
	 * The switcher status change event listener.
	 */
	private SwitcherListener	changeListener	= null;

	/**
	 * The switcher position.
	 */
	private int				currentPos	= 0;

	/**
	 * The thumb image width.
	 */
	private int				thumbWidth;

	/**
	 * The entire track width.
	 */
	private int				trackWidth;

	/**
	 * On or Off.
	 */
	private boolean			enabled		= true;

	/**
	 * True if the switcher could be changed.
	 */
	private boolean			canChange = true;

	public Switcher(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.Switcher);
		// Attributes are read by their index in Styleable.Switcher: 0 is the start state (false
		// when absent), 1 and 2 are the on and off thumb drawables, and 3 is the track background.
		this.enabled = a.getBoolean(0, false);
		
		onResource = a.getResourceId(1, R.drawable.btn_switch_l_on);
		offResource = a.getResourceId(2, R.drawable.btn_switch_l_off);
		
		int trackResource = a.getResourceId(3, R.drawable.bg_common_switch);
		this.setBackgroundResource(a.getResourceId(3, R.drawable.bg_common_switch));
		a.recycle();

		thumb = new ImageView(context);
		final LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.gravity = Gravity.LEFT;

		// Bitmap widths are only starting values, so setEnable below can place the thumb before
		// the first layout pass; onLayout overwrites both with measured widths.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), onResource);
		thumbWidth = bitmap.getWidth();
		
		bitmap = BitmapFactory.decodeResource(getResources(), trackResource);
		trackWidth = bitmap.getWidth();
		
		updateBackground();
		this.addView(thumb, lParams);
		setEnable(this.enabled);
		this.setOrientation(LinearLayout.VERTICAL);

		this.setClickable(true);
	}

	private void updateBackground()
	{
		if (this.enabled) {
			thumb.setBackgroundResource(this.onResource);
		}
		else {
			thumb.setBackgroundResource(this.offResource);
		}
	}
	
	/**
	 * Clamps x to the range 0 to trackWidth - thumbWidth. With track 120 and thumb 50: x = -5
	 * gives 0, x = 90 gives 70, and x = 30.7 gives 30.
	 */
	private void setCurrentPos(float x) {
		if ( x <= 0 ) {
			currentPos = 0;
		} else if ( x >= trackWidth - thumbWidth ) {
			currentPos = trackWidth - thumbWidth;
		} else {
			currentPos = (int)x;
		}

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.LEFT;
        lParams.setMargins(currentPos, 0, 0, 0);
        thumb.setLayoutParams(lParams);
        // requestLayout makes onLayout run again, and onLayout places the thumb at currentPos.
        requestLayout();
	}

	/**
	 * Set the switcher status change listener.
	 * @param listener the event listener.
	 */
	public void setOnChangeListener(SwitcherListener listener)
	{
		this.changeListener = listener;
	}

	/**
	 * Return the switcher status.
	 * @return true if it is On / Enabled. Otherwise false.
	 */
	public boolean isOn()
	{
		return this.enabled;
	}

	/** Same as {@link #isOn()}. */
	public boolean isSwitchOn() { return isOn(); }

	/** Same as {@link #isOn()}. */
	public boolean isChecked() { return isOn(); }

	/** Same as {@link #setOnChangeListener(SwitcherListener)}. */
	public void setOnSwitchListener(SwitcherListener listener) { setOnChangeListener(listener); }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Sizes are refreshed on every layout pass so that clamping and snapping use on-screen
		// sizes; each child is placed at currentPos, and LinearLayout's own arrangement and
		// margins are not used.
		trackWidth = this.getMeasuredWidth();
		thumbWidth = this.thumb.getMeasuredWidth();
		
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {

			View view = getChildAt(i);

			view.layout(currentPos, 0, currentPos + thumbWidth, thumb.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			if ( canChange ) {
				setCurrentPos(event.getX());
			} else {
				// Returning false on ACTION_DOWN means this view gets none of the rest of the
				// gesture, so the thumb stays put.
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean preEnabled = enabled;
			
			// The thumb's center is compared with the view's middle. With width 120 and thumb 50,
			// currentPos 40 gives center 65, which is at least 60, so it snaps on; currentPos 30
			// gives 55, so it snaps off.
			double end = currentPos + ( thumb.getWidth() / 2.0 );			
			double half = ( this.getWidth() / 2.0 );
			if ( end >= half ) {
				setEnable(true);
			} else {
				setEnable(false);
			}
			
			// preEnabled was captured before setEnable, so a gesture that ends on the same side
			// fires no event.
			if ( changeListener != null  && preEnabled != enabled ) {
				changeListener.onSwitchChanged(this, enabled);
			}
			
			break;
		}
		
		return true;
	}
	
	/**
	 * Set The Switcher Can Be Changed
	 * @param has_ true if switcher can be changed
	 */
	public void setCanChange(boolean has_)
	{
		canChange = has_;
	}
	
	/**
	 * Sets the state, swaps the thumb drawable and moves the thumb to 0 or to the far end; it
	 * never calls the listener.
	 */
	public void setEnable(boolean enable)
	{
		this.enabled = enable;
		updateBackground();
		
		if ( !enable ) {
			currentPos = 0;
		} else {
			currentPos = trackWidth - thumbWidth;
		}
		
		setCurrentPos(currentPos);
		invalidate();
				
	}

}
