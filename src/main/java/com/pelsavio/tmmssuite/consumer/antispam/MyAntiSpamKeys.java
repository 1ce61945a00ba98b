/*
 * Declares the data key that controls the anti-spam list icon, which defaults to Boolean.TRUE.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import com.pelsavio.tmmssuite.core.base.DataKey;

public interface MyAntiSpamKeys {

	public static final DataKey KeyEnableListIcon = new DataKey(
			"AntiSpam_EnableListIcon", Boolean.TRUE);
}
