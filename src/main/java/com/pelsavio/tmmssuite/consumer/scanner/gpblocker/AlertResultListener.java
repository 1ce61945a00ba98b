/*
 * Callback contract that hands one integer result to whoever implements it.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

public interface AlertResultListener {
    void onResult(final int result);
}
