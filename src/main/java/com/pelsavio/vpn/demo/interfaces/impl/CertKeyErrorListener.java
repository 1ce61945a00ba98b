package com.pelsavio.vpn.demo.interfaces.impl;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed certificate-key request ends the download with KEY_FAIL.
 */
class CertKeyErrorListener implements Response.ErrorListener {
    private final DrYamatoTaskImpl task;

    CertKeyErrorListener(DrYamatoTaskImpl task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("DyYamatoTask", "certificate-key request failed: " + error);
        task.sendBackResult(ResultCode.KEY_FAIL);
    }
}
