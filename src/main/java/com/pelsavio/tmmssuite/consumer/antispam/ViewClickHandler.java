/*
 * Click callback that hands a boolean back to its caller, unlike the void
 * View.OnClickListener.onClick.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.view.View;

public interface ViewClickHandler {
	
	public boolean onClick(View v);

}
