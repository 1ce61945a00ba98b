package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

/**
 * Kinds of cached scan result, as passed to ScanCacheUtils.removeScanResult.
 */
public interface ScannerConst {
    /** A plain file or app package. */
    int FLAG_FILE = 0;
    /** An archive whose contents were scanned. */
    int FLAG_ZIP = 1;
}
