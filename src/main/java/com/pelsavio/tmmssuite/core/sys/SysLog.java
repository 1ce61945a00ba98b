package com.pelsavio.tmmssuite.core.sys;

/**
 * Another name for Logger; all methods are Logger's.
 */
public class SysLog extends Logger {
}
