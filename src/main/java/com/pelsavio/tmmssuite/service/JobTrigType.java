/*
 * Records what started a network job; genJobID appends a suffix for PUSH and UI and leaves
 * BACKGROUND IDs bare.
 */
package com.pelsavio.tmmssuite.service;

public enum JobTrigType {
    PUSH,
    UI,
    BACKGROUND
}
