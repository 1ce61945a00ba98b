package com.pelsavio.billingsecurity.check;

/**
 * Base of the check results sent by CheckTask and NetworkCheckTask.
 */
public class CheckResult {
    /**
     * The package the result is about.
     */
    public String pkgName;

    /**
     * If the check itself completed.
     */
    public boolean success;
}
