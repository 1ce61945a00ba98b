package com.pelsavio.tmmssuite.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * This class monitors network connectivity status via ConnectivityManager.
 */
public class ConnectivityChecker {
    
    private ConnectivityManager connectivity = null;
    private NetworkInfo nif = null;
    
    /**
     * Constructor
     * 
     * @param context indicates context reference obtained from application.
     */
    public ConnectivityChecker(Context context){
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is a snapshot taken at construction; later network changes need a new instance.
        nif = connectivity.getActiveNetworkInfo();
    }
    
    /**
     * Check network connectivity status.
     * 
     * @return True if network is connected.
     */
    public boolean checkConnectivity() {
        // nif is null when there is no active network.
        if(nif != null 
                && nif.isAvailable() 
                && nif.isConnected()) {
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Check if WIFI is available.
     * 
     * @return True if WIFI is available.
     */
    public boolean isWifiAvaliable() {
        if(nif != null 
                && nif.isAvailable() 
                && nif.isConnected() 
                && nif.getTypeName().equals("WIFI")) {
            return true;
        }else{
            return false;
        }
    }

}
