/*
 * Carries one scan finding as plain fields with getters and setters, and can be written to an
 * Android Parcel so it can be put into an Intent or Bundle. Several setters fill two fields at
 * once, so that two field names for the same value stay equal. writeToParcel writes only a subset
 * of the fields, and the static CREATOR is what Android uses to rebuild an object from that
 * stream.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.os.Parcel;
import android.os.Parcelable;

public class VirusAppInfo implements Parcelable {

    String appLabel;
    String packageName;
    String versionName;
    int versionCode;
    String hash;
    String apkPath;
    String filePath;
    String description;
    String category;
    private boolean systemApp;
    private String iconUrl;
    String riskDesc;
    // appName is the same name as appLabel, appVersion as versionName, virusType as riskDesc:
    // the setters below keep each pair equal.
    String appName;
    String appVersion;
    String virusName;
    String virusType;
    // 1 an installed app, 2 a risk file.
    int type;
    /**
     * None of the mars fields has a getter in this class, and none of them is written to the
     * parcel.
     */
    String marsLeak;
    String marsVul;
    String marsHighVul;
    String marsMediumVul;
    String marsLowVul;
    
    /**
     * Also sets appLabel, so getAppLabel returns this name. A later setAppLabel changes only
     * appLabel; for example, setAppName("A") followed by setAppLabel("B") leaves appName "A" and
     * appLabel "B".
     */
    public void setAppName(String appName) {
        this.appName = appName;
        this.appLabel = appName;
    }
    
    public String getAppName() {
        return this.appName;
    }
    
    /**
     * Also sets versionName. A later setVersionName changes only versionName and leaves appVersion
     * as it was.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        this.versionName = appVersion;
    }
    
    /**
     * Sets both virusType and riskDesc. A later setRiskDesc changes only riskDesc.
     */
    public void setRiskType(String riskType) {
        this.virusType = riskType;
        this.riskDesc = riskType;
    }
    
    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }
    
    /**
     * No range check is made, so any int is stored, not just the two values named in the field
     * comment.
     */
    public void setType(int type) {
        this.type = type;
    }
    
    public int getType() {
        return this.type;
    }
    
    public void setMarsLeak(String marsLeak) {
        this.marsLeak = marsLeak;
    }
    
    public void setMarsVul(String marsVul) {
        this.marsVul = marsVul;
    }
    
    public void setMarsHighVul(String marsHighVul) {
        this.marsHighVul = marsHighVul;
    }
    
    public void setMarsMediumVul(String marsMediumVul) {
        this.marsMediumVul = marsMediumVul;
    }
    
    public void setMarsLowVul(String marsLowVul) {
        this.marsLowVul = marsLowVul;
    }
    
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setRiskDesc(String riskName) {
        this.riskDesc = riskName;
    }
    
    public void setSystemApp (boolean systemApp) {
        this.systemApp = systemApp;
    }
    
    public String getRiskDesc() {
        return this.riskDesc;
    }
    
    public void setCategory(String category){
        this.category = category;
    }
    
    public String getCategory() {
        return this.category;
    }
    
    public void setDescription(String description){
        this.description = description;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public void setFilePath(String filePath){
        this.filePath = filePath;
    }
    
    public String getFilePath() {
        return this.filePath;
    }
    
    public void setAppLabel(String appLabel){
        this.appLabel = appLabel;
    }
    
    public String getAppLabel() {
        return this.appLabel;
    }
    
    public void setHash(String hash){
        this.hash = hash;
    }
    
    public String getHash() {
        return this.hash;
    }
    
    public void setPackageName(String packageName){
        this.packageName = packageName;
    }
    
    public String getPackageName() {
        return this.packageName;
    }
    
    public void setVersionName(String versionName){
        this.versionName = versionName;
    }
    
    public String getVersionName() {
        return this.versionName;
    }
    
    public void setIconUrl(String iconUrl){
        this.iconUrl = iconUrl;
    }
    
    public String getIconUrl() {
        return this.iconUrl;
    }
    
    public void setApkPath(String apkPath){
        this.apkPath = apkPath;
    }
    
    public String getApkPath() {
        return this.apkPath;
    }
    
    public boolean isSystemApp() {
        return this.systemApp;
    }
   
    /**
     * Declared as a raw Parcelable.Creator. Android looks up a static field named CREATOR to
     * rebuild the object when it is read from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new VirusAppInfoCreator();

    @Override
    public int describeContents() {
        // Zero means the flattened object contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeString(versionName);
        parcel.writeString(apkPath);
        parcel.writeInt(versionCode);
        parcel.writeString(hash);
        parcel.writeString(appLabel);
        parcel.writeString(filePath);
        parcel.writeString(riskDesc);
        parcel.writeString(category);
        parcel.writeString(description);   
    }

}
