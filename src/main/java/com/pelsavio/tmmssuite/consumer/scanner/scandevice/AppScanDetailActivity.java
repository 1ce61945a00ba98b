package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

/**
 * The detail screen opened from the advice list. It reads the same extras as ScanDetailActivity
 * and is that screen under the name AdviceUninstallResult starts.
 */
public class AppScanDetailActivity extends ScanDetailActivity {
}
