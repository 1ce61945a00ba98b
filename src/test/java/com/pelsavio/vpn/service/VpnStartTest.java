package com.pelsavio.vpn.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelsavio.host.Started;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The VPN host service takes a start as the Play blocker's scan screen sends it. */
@RunWith(RobolectricTestRunner.class)
public class VpnStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theScanScreensStartReportsTheVpnStarting() {
        // The command as ScanFragment.startVpnService sends it: start the local VPN, no gateway.
        Intent start = new Intent(app, TmVpnCommService.class).putExtra("VPN_COMMAND", 3).putExtra("KEY_DYYAMATO_START_VPN_MODE", 1);
        Robolectric.buildService(TmVpnCommService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Started.service(app, CharonVpnService.class).getIntExtra("KEY_DYYAMATO_START_VPN_MODE", -1));
        List<Integer> states = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (TmVpnCommService.ACTION_VPN_STATE_CHANGE.equals(sent.getAction())) {
                states.add(sent.getIntExtra(TmVpnCommService.KEY_VPN_STATE, -1));
            }
        }
        assertEquals(Arrays.asList(State.CONNECTING.ordinal()), states);
    }
}
