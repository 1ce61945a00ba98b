/*
 * Callbacks the blocking switch listeners call after writing a setting, one for call status and
 * one for text status.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

public interface CallTextStatusRefresher {
    void refreshCallStatus();

    void refreshTextStatus();
}
