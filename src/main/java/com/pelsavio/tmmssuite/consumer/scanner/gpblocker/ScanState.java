/*
 * Stages of the scan display, shared between the activity and its animation listeners.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

enum ScanState {
    IDLE, SCAN_ANIM_START, SCAN_ANIM_END, SCAN_END
}
