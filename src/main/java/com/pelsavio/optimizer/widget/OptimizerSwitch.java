package com.pelsavio.optimizer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * On/off switch of the optimizer rows. A tap toggles it and tells the OnTabStateChangeListener;
 * setEnable changes it without telling anyone.
 */
public class OptimizerSwitch extends ToggleButton {
	private OnTabStateChangeListener stateListener;

	public OptimizerSwitch(Context context) {
		super(context);
	}

	public OptimizerSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTabStateChangeListener(OnTabStateChangeListener listener) {
		this.stateListener = listener;
	}

	public void setEnable(boolean enable) {
		super.setChecked(enable);
	}

	public boolean isEnable() {
		return isChecked();
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (this.stateListener != null) {
			this.stateListener.onTabStateChanged(this, isChecked());
		}
		return handled;
	}
}
