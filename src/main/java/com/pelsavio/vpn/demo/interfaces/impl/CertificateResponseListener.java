/*
 * Ends the download chain: it parses the certs/<key>.json reply, writes any missing certificate
 * files under the storage key that DrYamatoCertUtils derives from the gateway, and calls
 * task.sendBackResult. The parts are read in a fixed order: CA certificate, client key, client
 * certificate, then the p12 bundle. Each part is saved right after it is read, so a later failure
 * still leaves the earlier files on disk. A file that already exists is kept and never
 * overwritten. The p12 part is the only one converted before saving, from Base64 text to raw
 * bytes.
 */
package com.pelsavio.vpn.demo.interfaces.impl;

import android.util.Base64;
import android.util.Log;

import com.android.volley.Response;
import com.pelsavio.vpn.dryamato.DrYamatoCertUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the four certificate parts from the JSON reply under the current key for gateWay, then
 * reports OK, or CERT_FAIL when the reply could not be read.
 */
class CertificateResponseListener implements Response.Listener<String> {

    private final DrYamatoTaskImpl task;

    CertificateResponseListener(DrYamatoTaskImpl task) {
        this.task = task;
    }

    @Override
    public void onResponse(String certJSONObj) {
        String caCert;
        String p12;
        String clientKey;
        String clientCert;
        // Starts as CERT_FAIL, so a null body or an early exit from the try reports failure.
        ResultCode result = ResultCode.CERT_FAIL;
        Log.d("DyYamatoTask", "doDownloadCertificate response received");
        if (certJSONObj != null) {
            try {
                JSONObject certs;
                certs = new JSONObject(certJSONObj);
                // getString throws JSONException when a field is missing, which skips every later
                // part and leaves result at CERT_FAIL.
                caCert = certs.getString("CACert");
                boolean isCertFileExits = DrYamatoCertUtils
                    .isCertFileExist(task.ctx, DrYamatoCertUtils.getCurrentUseKey(task.gateWay),
                        DrYamatoCertUtils.CERT_TYPE.CA_CERT);
                // An existing CA file is left as is, so a newer reply for the same key does not
                // replace it.
                if (!isCertFileExits) {
                    DrYamatoCertUtils
                        .saveFile(task.ctx, DrYamatoCertUtils.getCurrentUseKey(task.gateWay),
                            caCert, DrYamatoCertUtils.CERT_TYPE.CA_CERT, task.gateWay);
                }
                clientKey = certs.getString("ClientKey");
                isCertFileExits = DrYamatoCertUtils
                    .isCertFileExist(task.ctx, DrYamatoCertUtils.getCurrentUseKey(task.gateWay),
                        DrYamatoCertUtils.CERT_TYPE.CLIENT_KEY);
                if (!isCertFileExits) {
                    DrYamatoCertUtils
                        .saveFile(task.ctx, DrYamatoCertUtils.getCurrentUseKey(task.gateWay),
                            clientKey, DrYamatoCertUtils.CERT_TYPE.CLIENT_KEY, task.gateWay);
                }
                clientCert = certs.getString("ClientCert");
                isCertFileExits = DrYamatoCertUtils
                    .isCertFileExist(task.ctx, DrYamatoCertUtils.getCurrentUseKey(task.gateWay),
                        DrYamatoCertUtils.CERT_TYPE.CLIENT_CERT);
                if (!isCertFileExits) {
                    DrYamatoCertUtils
                        .saveFile(task.ctx, DrYamatoCertUtils.getCurrentUseKey(task.gateWay),
                            clientCert, DrYamatoCertUtils.CERT_TYPE.CLIENT_CERT, task.gateWay);
                }
                p12 = certs.getString("p12");
                isCertFileExits = DrYamatoCertUtils
                    .isCertFileExist(task.ctx, DrYamatoCertUtils.getCurrentUseKey(task.gateWay),
                        DrYamatoCertUtils.CERT_TYPE.P12_FILE);
                if (!isCertFileExits) {
                    byte[] bytes = null;
                    try {
                        // The p12 field arrives as Base64 text. It is decoded to binary before
                        // saving, unlike the three text parts above.
                        bytes = Base64.decode(p12.getBytes("UTF-8"), Base64.DEFAULT);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    DrYamatoCertUtils
                        .saveFile(task.ctx, DrYamatoCertUtils.getCurrentUseKey(task.gateWay),
                            bytes, DrYamatoCertUtils.CERT_TYPE.P12_FILE, task.gateWay);
                }
                result = ResultCode.OK;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // OK only when all four parts were read; a null body or a JSON error gives CERT_FAIL.
        task.sendBackResult(result);
    }
}
