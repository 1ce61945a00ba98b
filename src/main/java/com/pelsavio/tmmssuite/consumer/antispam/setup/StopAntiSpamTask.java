package com.pelsavio.tmmssuite.consumer.antispam.setup;

import com.pelsavio.tmmssuite.consumer.antispam.CheckedTextStore;
import com.pelsavio.tmmssuite.core.base.BaseTask;

/**
 * Bound to the SMS monitor's prepare-check key. It counts one checked text and always succeeds.
 */
public class StopAntiSpamTask extends BaseTask {
	@Override
	public boolean execute(){
		CheckedTextStore.getInstance().clear();
		
		return true;
	}

}
