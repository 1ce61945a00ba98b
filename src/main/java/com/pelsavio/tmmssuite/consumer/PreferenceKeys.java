/*
 * Preference keys for consumer state, each pairing a stored name with a default of 0 or false:
 * first start-up time, scan result page, clean tool dialog, usage counter migration, feedback time
 * and a prompt flag.
 */
package com.pelsavio.tmmssuite.consumer;

import com.pelsavio.tmmssuite.core.sys.preference.BooleanPreferenceKey;
import com.pelsavio.tmmssuite.core.sys.preference.LongPreferenceKey;

interface PreferenceKeys {
	LongPreferenceKey firstStartUpTimestamp = 
		new LongPreferenceKey("KeyFirstStartUpTimestamp", 0L);
	
	BooleanPreferenceKey enterScanResultPage = 
		new BooleanPreferenceKey("EnterScanResultPage", false);

	BooleanPreferenceKey notShowCleanToolDialogAgain =
			new BooleanPreferenceKey("NotShowCleanToolDialogAgain", false);

	BooleanPreferenceKey usageCounterMigrateDone =
			new BooleanPreferenceKey("UsageCounter_MigrateDone", false);

	LongPreferenceKey usageCounterLastFeedBackTime =
			new LongPreferenceKey("UsageCounter_LastFeedBackTime", 0L);

	// Other names used by callers for the keys above.
	LongPreferenceKey FIRST_LAUNCH_TIME = firstStartUpTimestamp;
	/**
	 * Each alias holds the very same key object as its original, so reading or writing through
	 * either name reaches one stored value.
	 */
	BooleanPreferenceKey KEY_CLEAN_TOOL_NOT_SHOW_AGAIN = notShowCleanToolDialogAgain;
	LongPreferenceKey lastFeedbackKey = usageCounterLastFeedBackTime;

	BooleanPreferenceKey KEY_GP_PROMPT_SHOWN =
			new BooleanPreferenceKey("GpPromptShown", false);

}
