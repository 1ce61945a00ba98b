/*
 * Downloads VPN credentials for a profile as a chain of asynchronous Volley requests against a
 * domain derived from the profile's gateway. downloadCerts records the gateway, context and
 * handler. In MU mode it then posts a signed token request; otherwise it posts a certificate-key
 * request with the profile's existing token. CertKeyResponseListener continues with
 * doDownloadCertificate, and CertificateResponseListener finishes with sendBackResult, which
 * reports errors and posts a message with deviceToken to the caller's handler. The listeners read
 * the package fields ctx and gateWay. The request queue, p12Pwd and deviceToken are static and
 * shared by every instance.
 */
package com.pelsavio.vpn.demo.interfaces.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelsavio.vpn.demo.data.DrYamatoConstant;
import com.pelsavio.vpn.demo.interfaces.DrYamatoTask;
import com.pelsavio.vpn.dryamato.DrYamatoCertUtils;
import com.pelsavio.vpn.dryamato.data.RequestCertKeyParams;
import com.pelsavio.vpn.dryamato.data.RequestTokenParams;
import com.pelsavio.vpn.dryamato.data.YamatoVPNProfile;
import com.pelsavio.vpn.dryamato.helper.DeviceEmailFetcher;
import com.pelsavio.vpn.dryamato.helper.VpnErrorHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DrYamatoTaskImpl implements DrYamatoTask {
    private final static String TAG = "DyYamatoTask";
    /**
     * Package-private so the listener classes can read it. It is set at the start of each
     * downloadCerts call.
     */
    Context       ctx;
    /**
     * Static and posted as msg.obj by every sendBackResult, so the handler receives whatever value
     * it holds at that moment, which may be null.
     */
    public static String deviceToken;
    private Handler mainHandler;
    private VpnErrorHandler vpnErrorHandler;

    /**
     * Pairs a product type with the signature string sent in its token request.
     */
    static class ProductHandler {
        int productType;
        String signature;
    }

    // token request signature per product type, keyed by product type
    private static HashMap productMappingList = new HashMap<Integer, ProductHandler>() {
        { ProductHandler productHandler = new ProductHandler();
            productHandler.productType = DrYamatoConstant.KEY_YAMATO_PRODUCT_MU;
            productHandler.signature = "31006a41706f4c4d72684f45633d003100756241457237452b4c7230546a4e756e416f4a6a483363562f6746436a5774784e7841743668664c3937553d";
            put(DrYamatoConstant.KEY_YAMATO_PRODUCT_MU, productHandler);
        }
        {   ProductHandler productHandler = new ProductHandler();
            productHandler.productType = DrYamatoConstant.KEY_YAMATO_PRODUCT_DRSAFETY;
            productHandler.signature = "31006a4a4b3438672f385764493d0032006f32527a696d6c4f58334b54505566377478786d3444493041756a6c466f4f2f706347587a746a466238493d";
            put(DrYamatoConstant.KEY_YAMATO_PRODUCT_DRSAFETY, productHandler);
        }
        {   ProductHandler productHandler = new ProductHandler();
            productHandler.productType = DrYamatoConstant.KEY_YAMATO_PRODUCT_DRCLEANER;
            productHandler.signature= "310059747478616f454200330071756a4c4369504c394a7671574b4b4a312b6852632f494673354d666152734e785243585858494b7852413d";

            put(DrYamatoConstant.KEY_YAMATO_PRODUCT_DRCLEANER, productHandler);
        }
        {   ProductHandler productHandler = new ProductHandler();
            productHandler.productType = DrYamatoConstant.KEY_YAMATO_PRODUCT_DRYAMATO;
            productHandler.signature = "31005930446f7a3768620034006554437175557a754e343132352f634548433061507a4d56484f6d6f797950705a4647626e4b4d454161633d";
            put(DrYamatoConstant.KEY_YAMATO_PRODUCT_DRYAMATO, productHandler);
        }
        {   ProductHandler productHandler = new ProductHandler();
            productHandler.productType = DrYamatoConstant.KEY_YAMATO_PRODUCT_IOS_DRYAMATO;
            productHandler.signature = "3100366f4b6d6e42754a0035003874736145394b53626d5a33336f79414a6453573053526c4874695841734b53367a73766c496b335971593d";
            put(DrYamatoConstant.KEY_YAMATO_PRODUCT_IOS_DRYAMATO, productHandler);
        }
        {   ProductHandler productHandler = new ProductHandler();
            // Key 6 is also the value of KEY_YAMATO_PRODUCT_DATAFIT, so a DATAFIT profile gets
            // this entry's signature.
            productHandler.productType = DrYamatoConstant.KEY_YAMATO_PRODUCT_IOS_SHOWCASE;
            productHandler.signature = "31004152757269337772003600526a473248327968765433304b596541752f6d755939504f782b6e5359454d4a3747655a51694a2b4662553d";
            put(DrYamatoConstant.KEY_YAMATO_PRODUCT_IOS_SHOWCASE, productHandler);
        }
        {   ProductHandler productHandler = new ProductHandler();
            productHandler.productType = DrYamatoConstant.KEY_YAMATO_PRODUCT_EHIME;
            productHandler.signature= "310063374478707064430037006155455a59767435702b337864684249793270523949384d4939583333316d396c6d6f46575542556453673d";
            put(DrYamatoConstant.KEY_YAMATO_PRODUCT_EHIME, productHandler);
        }
        {   ProductHandler productHandler = new ProductHandler();
            // This entry sets no signature, so its field stays null, and the token request for
            // this product carries a null signature.
            productHandler.productType = DrYamatoConstant.KEY_YAMATO_PRODUCT_OKINAWA;
            put(DrYamatoConstant.KEY_YAMATO_PRODUCT_OKINAWA, productHandler);
        }
    };

    /**
     * Written by CertKeyResponseListener from the CertificateCode field of the key reply.
     */
    public static String p12Pwd;
    /**
     * Static, so a single queue serves every instance.
     */
    static RequestQueue mQueue;
    /**
     * Every URL built here uses getCurrentUseVpnDomain(gateWay) as its prefix, so it must be set
     * before any request is queued.
     */
    String gateWay;

    /**
     * Joins the entries as key=value pairs, each followed by "&", in the map's iteration order.
     * For example, {a=1, b=2} logs "a=1&b=2&".
     */
    final void debugParams(Map map) {
        // some debug information
        Iterator iter = map.entrySet().iterator();
        StringBuilder buf = new StringBuilder();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            buf.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        Log.d(TAG, "params ==> " + buf.toString());
    }

    /**
     * POSTs the key request to <domain>/1.0/certificate. CertKeyResponseListener handles the reply
     * and calls doDownloadCertificate, and failures go to CertKeyErrorListener.
     */
    final void doDownloadCertKey(RequestCertKeyParams params) {
        Log.d(TAG, "doDownloadCertKey URL: " + DrYamatoCertUtils
            .getCurrentUseVpnDomain(gateWay) + "/1.0/certificate");
        CertKeyRequest request =
            new CertKeyRequest(this, Request.Method.POST,
                DrYamatoCertUtils.getCurrentUseVpnDomain(gateWay) + "/1.0/certificate",
                new CertKeyResponseListener(this),
                new CertKeyErrorListener(this), params);
        mQueue.add(request);

    }

    /**
     * GETs <domain>/certs/<certKey>.json with no body. For example, certKey "abc" gives
     * ".../certs/abc.json".
     */
    final void doDownloadCertificate(String certKey) {
        Log.d(TAG, "doDownloadCertificate [certKey:" + certKey + "]");
        Log.d(TAG, "cert URI:" + DrYamatoCertUtils
            .getCurrentUseVpnDomain(gateWay) + "/certs/" + certKey + ".json");
        StringRequest request = new StringRequest(StringRequest.Method.GET,
            DrYamatoCertUtils
                .getCurrentUseVpnDomain(gateWay) + "/certs/" + certKey + ".json",
            new CertificateResponseListener(this), new CertificateErrorListener(this));

        mQueue.add(request);
    }

    /**
     * POSTs the token request to <domain>/1.0/token. The listener gets params as well, so the
     * reply can be matched with the request that produced it.
     */
    private void doDownloadToken(RequestTokenParams params) {
        Log.d(TAG, "CERT TOKEN URL: " + DrYamatoCertUtils
            .getCurrentUseVpnDomain(gateWay) + "/1.0/token");

        TokenRequest request = new TokenRequest(this, Request.Method.POST,
            DrYamatoCertUtils.getCurrentUseVpnDomain(gateWay) + "/1.0/token",
            new TokenResponseListener(this, params), new TokenErrorListener(this), params);
        mQueue.add(request);
    }

    /**
     * Returns Settings.Secure.ANDROID_ID. It is used as deviceId in MU mode and as accountId in
     * device mode.
     */
    public static String getDeviceID(Context ctx) {
        final String androidId = Settings.Secure
            .getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d(TAG, "deviceId:" + androidId);
        return androidId;
    }

    final void sendBackResult(ResultCode result) {
        // msgType 0 means success. Each failure maps to its own message code (1 for token, 2 for
        // key, 3 for certificate) and its own VpnErrorHandler error code.
        int msgType = 0;
        switch (result) {
        case TOKEN_FAIL:
            msgType = 1;
            vpnErrorHandler.sendError(553648134);
            break;
        case KEY_FAIL:
            msgType = 2;
            vpnErrorHandler.sendError(553648135);
            break;
        case CERT_FAIL:
            msgType = 3;
            vpnErrorHandler.sendError(553648136);
            break;
        case OK:
        // OK, and any value not listed, keeps msgType 0 and sends no error.
        default:
            break;
        }

        Log.d(TAG, " msg.what:" + result);
        // Without a handler no message is posted, but failures are still sent to vpnErrorHandler
        // above.
        if (mainHandler != null) {
            Message msg = mainHandler.obtainMessage();
            msg.what = msgType;
            msg.obj = deviceToken;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * gateWay, ctx, mainHandler, the queue and the error handler must all be set before any
     * request, because the listeners read them. The first call creates the request queue and
     * later calls reuse it. An
     * exception is printed and reported as the failure of the first request: TOKEN_FAIL in MU
     * mode, KEY_FAIL in device mode.
     */
    @Override
    public void downloadCerts(Context ct, android.os.Handler mHandler, YamatoVPNProfile profile) {

        try {
            gateWay = profile.getGateway();
            this.ctx = ct;
            this.mainHandler = mHandler;
            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(ct);
            }
            vpnErrorHandler = VpnErrorHandler.getInstance(ctx);

            if (profile.isMuMode) {
                Log.w(TAG, "MU MODE, need to download token");
                // Falls back to the device's email from DeviceEmailFetcher only when the profile
                // has no account.
                String account = (profile.account == null) ? DeviceEmailFetcher
                    .getEmail(ctx) : profile.account;

                RequestTokenParams referTokenParams = new RequestTokenParams();
                referTokenParams.deviceId = getDeviceID(this.ctx);
                referTokenParams.productType = String.valueOf(profile.productType);
                referTokenParams.accountId = account;
                referTokenParams.timezone = "utc";
                // The product type must be a key of productMappingList. Otherwise get returns
                // null, the dereference throws NullPointerException, the catch below reports it,
                // and no request is sent.
                referTokenParams.signature = ((ProductHandler)productMappingList.get(profile.productType)).signature;
                // The timestamp is sent in whole seconds, truncated from milliseconds. For
                // example, 5999 ms gives "5".
                referTokenParams.timestamp = String.valueOf(System.currentTimeMillis()/1000);
                Log.d(TAG, "..........TYPE:" +  String.valueOf(profile.productType) ) ;
                doDownloadToken(referTokenParams);
            } else {
                Log.w(TAG, "Device MODE, use token to download certificate");
                RequestCertKeyParams params = new RequestCertKeyParams();
                params.token = profile.token;
                // In device mode accountId carries the ANDROID_ID, not the account name used in MU
                // mode.
                params.accountId = getDeviceID(ctx);
                params.osType = "4";
                params.productType = String.valueOf(profile.productType);
                doDownloadCertKey(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendBackResult(profile.isMuMode ? ResultCode.TOKEN_FAIL : ResultCode.KEY_FAIL);
        }
    }
}
