package com.pelsavio.vpn.demo.interfaces.impl;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed certificate request ends the download with CERT_FAIL.
 */
class CertificateErrorListener implements Response.ErrorListener {
    private final DrYamatoTaskImpl task;

    CertificateErrorListener(DrYamatoTaskImpl task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("DyYamatoTask", "certificate request failed: " + error);
        task.sendBackResult(ResultCode.CERT_FAIL);
    }
}
