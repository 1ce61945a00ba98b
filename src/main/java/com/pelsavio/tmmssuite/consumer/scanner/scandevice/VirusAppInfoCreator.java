package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a VirusAppInfo from a parcel, reading the fields in the order writeToParcel wrote them.
 */
class VirusAppInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        VirusAppInfo info = new VirusAppInfo();
        info.setPackageName(parcel.readString());
        info.setAppVersion(parcel.readString());
        info.setApkPath(parcel.readString());
        info.setVersionCode(parcel.readInt());
        info.setHash(parcel.readString());
        info.setAppName(parcel.readString());
        info.setFilePath(parcel.readString());
        info.setRiskType(parcel.readString());
        info.setCategory(parcel.readString());
        info.setDescription(parcel.readString());
        return info;
    }

    @Override
    public Object[] newArray(int size) {
        return new VirusAppInfo[size];
    }
}
