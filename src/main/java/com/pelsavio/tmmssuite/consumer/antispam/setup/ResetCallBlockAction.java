package com.pelsavio.tmmssuite.consumer.antispam.setup;

import com.pelsavio.tmmssuite.consumer.antispam.CheckedCallStore;
import com.pelsavio.tmmssuite.core.base.BaseTask;

/**
 * Only refreshes the shared checked-call store and blocks nothing.
 */
public class ResetCallBlockAction extends BaseTask {

	@Override
	public boolean execute() {
		CheckedCallStore.getInstance().update();
		return true;
	}
}
