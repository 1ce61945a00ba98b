package com.pelsavio.appmanager.util;

/**
 * The same callbacks as PackageChangeListener, under the name the advice screen implements.
 */
public interface PackageMonitorCallback extends PackageChangeListener {
}
