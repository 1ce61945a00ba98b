package com.pelsavio.tmmssuite.consumer.wtp;

/**
 * Told when the safe surfing switch changes; the new state has to be read from the settings.
 */
public interface SafeSurfStatusListener {
    void onSafeSurfStatusChanged();
}
