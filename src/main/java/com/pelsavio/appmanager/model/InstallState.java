/*
 * An APK file's install status, stored in ApkInfo and printed by its toString.
 */
package com.pelsavio.appmanager.model;

public enum InstallState {
    INSTALLED, UNINSTALLED, INSTALLED_UPDATE, INSTALLED_OLDER;
}
