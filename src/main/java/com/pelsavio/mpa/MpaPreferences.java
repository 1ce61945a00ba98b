/*
 * Stores MPA state in one private SharedPreferences file: the started flag, the log switch and the
 * product and license fields set through the controller. Every setter writes one key and commits
 * before returning, and getters return null for strings never set. The product stage is stored as
 * a short code and turned back into a ProductStage enum on read.
 */
package com.pelsavio.mpa;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.mpa.feedback.ProductStage;

public class MpaPreferences {

    SharedPreferences prefs;

    public MpaPreferences(Context context) {
        // The file is "mpa_preference" in private mode, so every instance built on any context of
        // the app shares the same keys.
        prefs = context.getSharedPreferences("mpa_preference", Context.MODE_PRIVATE);
    }

    public void setProductStage(ProductStage productStage) {

        String stage = "PROD";
        // INTEGRATION is stored as "INT" and BETA as "BETA"; every other stage is stored as
        // "PROD".
        switch (productStage) {
            case INTEGRATION:
                stage = "INT";
                break;
            case BETA:
                stage = "BETA";
                break;
            default:
                break;
        }

        // commit writes synchronously, so a read right after a setter sees the new value.
        prefs.edit().putString("product_stage", stage).commit();
    }

    public void setProductCode(String productCode) {

        prefs.edit().putString("product_code", productCode).commit();

    }

    public void setStarted(boolean isStarted) {
        prefs.edit().putBoolean("is_started", isStarted).commit();
    }

    public boolean isStarted() {
        // Defaults to false, so after clearAll or on first use MPA counts as stopped.
        return prefs.getBoolean("is_started", false);
    }

    public void setProductVersion(String productVersion) {
        prefs.edit().putString("product_version", productVersion).commit();
    }

    public void setLogEnabled(boolean isLogEnabled) {
        prefs.edit().putBoolean("log_enabled", isLogEnabled).commit();
    }

    public boolean isLogEnabled() {
        return prefs.getBoolean("log_enabled", false);
    }

    public boolean isDataCollectEnabled() {
        // Defaults to true when the key is absent, so collection is on unless the key has been
        // written as false.
        return prefs.getBoolean("is_data_collect_enabled", true);
    }

    public String getProductCode() {
        return prefs.getString("product_code", null);

    }

    public void setProductGuid(String productGuid) {
        prefs.edit().putString("product_guid", productGuid).commit();
    }

    public String getProductVersion() {
        return prefs.getString("product_version", null);
    }

    public void setPid(String pid) {
        prefs.edit().putString("pid", pid).commit();
    }

    public String getProductGuid() {
        return prefs.getString("product_guid", null);
    }

    public void setLicensePid(String licensePid) {
        prefs.edit().putString("license_pid", licensePid).commit();
    }

    public ProductStage getProductStage() {
        // Reverses the stored code: "INT" gives INTEGRATION and "BETA" gives BETA. A missing key
        // defaults to "PROD", and "PROD" or any other string gives PRODUCTION.
        String stage = prefs.getString("product_stage", "PROD");

        return stage.equals("INT") ? ProductStage.INTEGRATION : stage.equals("BETA") ? ProductStage.BETA : ProductStage.PRODUCTION;
    }

    public void setVid(String vid) {
        prefs.edit().putString("vid", vid).commit();
    }

    public String getPid() {
        return prefs.getString("pid", null);
    }

    public void setHashedSn(String hashedSn) {
        prefs.edit().putString("hashed_sn", hashedSn).commit();
    }

    public String getLicensePid() {
        return prefs.getString("license_pid", null);
    }

    public void setHashedPk(String hashedPk) {
        prefs.edit().putString("hashed_pk", hashedPk).commit();
    }

    public String getVid() {
        return prefs.getString("vid", null);
    }

    public void setHashedAccountId(String hashedAccountId) {
        prefs.edit().putString("hashed_account_id", hashedAccountId).commit();
    }

    public String getHashedSn() {
        return prefs.getString("hashed_sn", null);
    }

    public String getHashedPk() {
        return prefs.getString("hashed_pk", null);
    }

    public String getHashedAccountId() {
        return prefs.getString("hashed_account_id", null);
    }

    /*
     * clean the preferences after stop
     */
    public void clearAll() {
        // Removes every key in the file, including is_started and log_enabled, not just product
        // data.
        prefs.edit().clear().commit();
    }

}
