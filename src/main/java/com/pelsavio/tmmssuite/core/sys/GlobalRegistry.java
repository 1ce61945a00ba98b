package com.pelsavio.tmmssuite.core.sys;

/**
 * Another name for ServiceLocator; all methods are ServiceLocator's.
 */
public class GlobalRegistry extends ServiceLocator {
}
