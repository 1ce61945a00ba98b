package com.pelsavio.tmmssuite.consumer.antispam;

import com.pelsavio.tmmssuite.core.base.DataKey;

/**
 * Whether the block log tab is out of sight, kept in ServiceLocator by CallTextSettingPageListener
 * as the pages change. CallTextMainActivity offers deleting the log while it is false.
 */
public final class BlockLogState {

	public static final DataKey logTabHiddenKey = new DataKey("CallText_LogTabHidden", Boolean.TRUE);

	private BlockLogState() {
	}
}
