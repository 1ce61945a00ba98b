package com.pelsavio.tmmssuite.consumer.uicomponent;

import android.view.View;

/**
 * Receives the change of a {@link Switcher}. Called when the user releases the thumb and the state
 * actually flipped; never called by setEnable.
 */
public interface SwitcherListener
{
	void onSwitchChanged(View switcher, boolean isOn);
}
