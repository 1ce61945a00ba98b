package com.pelsavio.tmmssuite.consumer.scanner;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;

/**
 * Name under which notifications and the main menu open the scan result screen; the screen is
 * ScanningResultActivity.
 */
public class ScanResultActivity extends ScanningResultActivity {
}
