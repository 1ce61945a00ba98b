package com.pelsavio.tmmssuite.core.app.task;

import com.pelsavio.tmmssuite.core.base.ConfigKey;

public interface ResultKeys {

	/**
	 * Name of the error a task ended with.
	 */
	ConfigKey<String> keyResult = new ConfigKey<String>("KeyResult");

}
