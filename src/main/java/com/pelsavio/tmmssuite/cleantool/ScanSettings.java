/*
 * Adds a public setter so callers can write any typed key into the inherited scan properties.
 */
package com.pelsavio.tmmssuite.cleantool;

import com.pelsavio.tmmssuite.core.app.task.ScanEventKey;
import com.pelsavio.tmmssuite.core.base.ConfigKey;

public class ScanSettings extends ScanEventKey {

	public void setValue(ConfigKey<?> key, Object value) {
		properties.set(key, value);
	}

}
