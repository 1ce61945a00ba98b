/*
 * Callback that the dialog click listeners call after they store a changed block setting.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

public interface OnSettingChangedListener {
	void onChanged();
}
