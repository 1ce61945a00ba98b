package com.pelsavio.tmmssuite.consumer.scanner.threat;

/**
 * The SD card scan switch listener under the name ScanFragment uses; all behaviour is SdCardCheckListener's.
 */
class SdcardSwitchCheckedListener extends SdCardCheckListener {

    SdcardSwitchCheckedListener(ScanFragment fragment) {
        super(fragment);
    }
}
