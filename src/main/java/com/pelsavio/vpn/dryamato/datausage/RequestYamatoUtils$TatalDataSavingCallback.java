package com.pelsavio.vpn.dryamato.datausage;

/**
 * Gets the result of RequestYamatoUtils.getAsyncTotalDataSaving, on its worker thread.
 */
public interface RequestYamatoUtils$TatalDataSavingCallback {
    void savedData(RequestYamatoUtils$SavingData data);
}
