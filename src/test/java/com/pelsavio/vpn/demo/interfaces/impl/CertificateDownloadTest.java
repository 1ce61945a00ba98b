package com.pelsavio.vpn.demo.interfaces.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsavio.vpn.dryamato.data.YamatoVPNProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The VPN certificate download tells the screen that waits for it how each attempt ended. */
@RunWith(RobolectricTestRunner.class)
public class CertificateDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anUnknownProductAndAnUnreadableCertificateReplyAreReportedAsFailures() {
        List<Integer> results = new ArrayList<>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        };
        YamatoVPNProfile profile = new YamatoVPNProfile("VPN", "gateway", null);
        profile.isMuMode = true;
        profile.account = "user@example.com";
        profile.productType = -1;
        DrYamatoTaskImpl task = new DrYamatoTaskImpl();

        task.downloadCerts(app, screen, profile);
        new CertificateResponseListener(task).onResponse("{}");
        shadowOf(Looper.getMainLooper()).idle();

        // 1 is TOKEN_FAIL, 3 is CERT_FAIL.
        assertEquals(Arrays.asList(1, 3), results);
    }
}
