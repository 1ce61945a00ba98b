/*
 * Scan states of an optimizer tab; the pager starts a scan only from WAITING.
 */
package com.pelsavio.optimizer.ui;

public enum ScanState
{
	WAITING, SCANNING, FINISHED_SCAN, CLEANNING, FINISHED_CLEAN, RESCAN, UN_OPTIMIZEABLE
}
