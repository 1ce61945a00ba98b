package com.pelsavio.tmmssuite.service;

/**
 * Hook run around one HTTP job: beforeExcution() before it starts, afterExcution() when it ends,
 * whatever the outcome.
 */
public interface ExcutionDelegate {
    void beforeExcution();

    void afterExcution();
}
