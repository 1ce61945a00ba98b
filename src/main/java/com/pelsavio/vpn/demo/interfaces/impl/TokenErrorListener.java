package com.pelsavio.vpn.demo.interfaces.impl;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed token request ends the download with TOKEN_FAIL.
 */
class TokenErrorListener implements Response.ErrorListener {
    private final DrYamatoTaskImpl task;

    TokenErrorListener(DrYamatoTaskImpl task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("DyYamatoTask", "token request failed: " + error);
        task.sendBackResult(ResultCode.TOKEN_FAIL);
    }
}
