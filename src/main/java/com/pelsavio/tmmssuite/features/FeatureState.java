package com.pelsavio.tmmssuite.features;

/**
 * This enumeration record the state of features.
 */
public enum FeatureState {
	HIDE, SHOW, DISABLE, ENABLE;

	/**
	 * check if this state of feature is enabled
	 * 
	 * @return true if enable.
	 */
	public boolean isEnabled() {
		return this.equals(ENABLE);
	}

	/**
	 * check if this state of feature is visible.
	 * 
	 * @return true if shown.
	 */
	public boolean isVisible() {
		return this.equals(SHOW);
	}
}
