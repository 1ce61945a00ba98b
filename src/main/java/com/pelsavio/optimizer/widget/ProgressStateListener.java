package com.pelsavio.optimizer.widget;

public interface ProgressStateListener {
	/**
	 * completed is true when value equals the view's maximum progress.
	 */
	public void onProgressChanged(boolean completed, int value);
}
