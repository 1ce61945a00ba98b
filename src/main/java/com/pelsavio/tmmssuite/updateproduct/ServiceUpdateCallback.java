/*
 * Handles an update check started by UpdateProductService. When the server has a newer build, it
 * logs and resets the agent properties, scans the apk directories and starts a download through
 * ProductUpdateManager with the service. Otherwise it posts the install notice for
 * UpdateProductService.apkPath and stops the service.
 */
package com.pelsavio.tmmssuite.updateproduct;

import android.util.Log;

class ServiceUpdateCallback implements UpdateListener {
    final UpdateProductService service;
    
    ServiceUpdateCallback(UpdateProductService service) {
        this.service = service;
    }
    
    @Override
    public void onCheckResult(boolean newerOnServer) {
        Log.e(UpdateProductService.TAG, "Do product update check for service: " + newerOnServer);

        if (newerOnServer) {
            Log.e(UpdateProductService.TAG, "There's a newer on the server, download a new apk");
            ProductUpdateManager.logProperties(ProductUpdateManager.getInstance().getAgentProperties());
            UpdateProductService.scanApkDirectories(service.getApplicationContext());
            ProductUpdateManager.resetProperties();
            
            // The service is handed to startUpdate instead of being stopped, so it stays in use
            // for the download.
            ProductUpdateManager.getInstance().startUpdate(null, service);
        } else {
            Log.e(UpdateProductService.TAG, "The latest Apk exist, lanuch install without download");
            //latest version already exist, directly installation 
            UpdateProductNotification.setNotification(service.getApplicationContext(), 
                      2, UpdateProductService.apkPath);
            // Only this branch calls stopSelf, because no download follows it.
            service.stopSelf();
        }
    }

}
