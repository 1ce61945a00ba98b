package com.pelsavio.tmmssuite.supporttool.common.constant;

import com.pelsavio.tmmssuite.supporttool.task.base.BaseCollector;

/**
 * Extras of the support tool's task broadcasts.
 */
public class LogTaskConstants {
	/** Which collection a task broadcast is about ("General", "SimLock"); the same key as BaseCollector.TCODE_KEY. */
	public static final String EXTRA_LOG_TYPE = BaseCollector.TCODE_KEY;
}
