/*
 * Receives each integer a ValueAnimation computes while it runs.
 */
package com.pelsavio.optimizer.ui.util;

/**
 * Value listener.
 */
public interface ValueListener {
    void onValueChanged(int value);
}
