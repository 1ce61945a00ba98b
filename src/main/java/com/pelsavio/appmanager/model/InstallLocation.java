/*
 * Where an app is installed, as carried by AppLocationInfo and printed in its toString.
 */
package com.pelsavio.appmanager.model;

public enum InstallLocation {
    PHONE_UNKNOW, ROM, PHONE, SDCARD;
}
