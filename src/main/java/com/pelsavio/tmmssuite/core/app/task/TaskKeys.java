package com.pelsavio.tmmssuite.core.app.task;

import com.pelsavio.tmmssuite.core.base.ConfigKey;

public interface TaskKeys extends ResultKeys {

	ConfigKey<String> errorReason = keyResult;

}
