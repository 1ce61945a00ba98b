/*
 * Handles the reply to the certificate-key POST from DrYamatoTaskImpl.doDownloadCertKey by reading
 * Response.CertificateKey and Response.CertificateCode from the JSON. It stores the code in the
 * static p12Pwd and in preferences, records the gateway, and then always chains into
 * task.doDownloadCertificate with the key, even when the reply was null or could not be parsed.
 */
package com.pelsavio.vpn.demo.interfaces.impl;

import android.util.Log;

import com.android.volley.Response;
import com.pelsavio.vpn.dryamato.DrYamatoCertUtils;
import com.pelsavio.vpn.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CertKeyResponseListener implements Response.Listener<String> {
    private final DrYamatoTaskImpl task;

    CertKeyResponseListener(DrYamatoTaskImpl task) {
        this.task = task;
    }

    @Override
    public void onResponse(String response) {
        Log.d("DyYamatoTask", "doDownloadKey response received");
        String certKey = null;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                json = json.getJSONObject("Response");
                certKey = json.getString("CertificateKey");
                // p12Pwd is static, so it is shared by every task instance, and each reply
                // overwrites it.
                DrYamatoTaskImpl.p12Pwd = json.getString("CertificateCode");
                boolean isCertFileExits = DrYamatoCertUtils.isCertFileExist(task.ctx, task
                    .gateWay, DrYamatoCertUtils.CERT_TYPE.CERT_CRENDENTIAL);
                if (!isCertFileExits) {
                    // The credential file holds "gateway:code" and is saved under the package
                    // name. It is written only when no such file exists for this gateway yet.
                    DrYamatoCertUtils
                        .saveFile(task.ctx, task.ctx.getPackageName(), task.gateWay + ":" + DrYamatoTaskImpl.p12Pwd,
                            DrYamatoCertUtils.CERT_TYPE.CERT_CRENDENTIAL, task.gateWay);
                }
                if (DrYamatoTaskImpl.p12Pwd != null) {
                    PreferenceUtils.setCertPwd(task.ctx, DrYamatoTaskImpl.p12Pwd);
                }
                if (task.gateWay != null) {
                    PreferenceUtils.setCurrentVPNGateway(task.ctx, task.gateWay);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("DyYamatoTask", "certKey:" + certKey);
        // When the body is null or the key could not be read, certKey is null, and the next URL is
        // built with the literal text "null".
        task.doDownloadCertificate(certKey);
    }
}
