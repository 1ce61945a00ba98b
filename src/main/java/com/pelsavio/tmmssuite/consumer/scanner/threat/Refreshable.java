/*
 * A single-method hook for anything that can be asked to redraw its state.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

public interface Refreshable {

    void refresh();
}
