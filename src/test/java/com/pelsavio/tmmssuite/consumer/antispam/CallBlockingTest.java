package com.pelsavio.tmmssuite.consumer.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.pelsavio.host.SavedSettings;
import com.pelsavio.host.Wait;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.consumer.scanstats.AntiSpamUsageStats;
import com.pelsavio.tmmssuite.license.TestLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;

/**
 * Incoming calls against the block and approve lists, as the phone monitor that MainService
 * starts sees them.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBlockingTest {

    private Application app;
    private ShadowTelephonyManager phone;
    private BlockSettings settings;
    private SavedSettings saved;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        phone = BlockingDevice.prepare(app);
        TestLicense.full(app);
        BlockingDevice.startService();
        settings = BlockSettings.getInstance();
        saved = new SavedSettings(settings, BlockSettings.blockPhoneTypeKey, BlockSettings.blockPhoneListKey,
                BlockSettings.blockPhoneActionKey, BlockSettings.allowUnknownCallKey);
        settings.set(BlockSettings.blockPhoneTypeKey, 1);
        settings.set(BlockSettings.blockPhoneListKey, 3);
        settings.set(BlockSettings.blockPhoneActionKey, 0);
        BlockingDevice.addToList(app, AntiSpamProvider.CALL_BLACK_LIST_URI, "Spam Caller", "+1 555 0199");
        BlockingDevice.addToList(app, AntiSpamProvider.CALL_WHITE_LIST_URI, "Friend", "555-0142");
    }

    @After
    public void tearDown() {
        saved.restore();
        TestLicense.reset(app);
    }

    private void ring(String number) {
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int callState() {
        return app.getSystemService(TelephonyManager.class).getCallState();
    }

    /** Blocked call records as "name|number". */
    private List<String> records() {
        return BlockingDevice.rows(app, AntiSpamProvider.PHONE_URI);
    }

    @Test
    public void blockedCallerIsHungUpAndRecordedWithTheListName() {
        ring("5550199");
        assertEquals(TelephonyManager.CALL_STATE_IDLE, callState());
        assertEquals(List.of("Spam Caller|5550199"), records());

        ring("5550123");
        assertEquals(TelephonyManager.CALL_STATE_RINGING, callState());
        assertEquals(1, records().size());
    }

    @Test
    public void silenceModeMutesTheRingerUntilTheCallEndsAndKeepsCounting() {
        settings.set(BlockSettings.blockPhoneActionKey, 2);
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        int blockedBefore = (Integer) AntiSpamUsageStats.getBlockUsage().second;
        int checkedBefore = (Integer) AntiSpamUsageStats.getCheckedUsage().second;

        ring("5550199");
        assertEquals(TelephonyManager.CALL_STATE_RINGING, callState());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(List.of("Spam Caller|5550199"), records());
        assertEquals(blockedBefore + 1, AntiSpamUsageStats.getBlockUsage().second);
        assertEquals(checkedBefore + 1, AntiSpamUsageStats.getCheckedUsage().second);
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(CallFilterController.NOTIFICATION_ID));

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void approvedOnlyModeLetsOnlyApprovedCallersRing() {
        settings.set(BlockSettings.blockPhoneListKey, 2);
        settings.set(BlockSettings.allowUnknownCallKey, false);

        ring("5550142");
        assertEquals(TelephonyManager.CALL_STATE_RINGING, callState());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");

        ring("5550123");
        assertEquals(TelephonyManager.CALL_STATE_IDLE, callState());
        assertEquals(1, records().size());
    }

    @Test
    public void rejectedCallerGetsTheAutomaticReply() throws Exception {
        settings.set(BlockSettings.blockPhoneActionKey, 1);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        ring("5550199");
        assertEquals(TelephonyManager.CALL_STATE_IDLE, callState());
        assertEquals(List.of("Spam Caller|5550199"), records());

        // The reply goes out from its own thread after 8 s.
        ShadowSmsManager.TextMultipartParams sent = Wait.forValue(sms::getLastSentMultipartTextMessageParams);
        assertEquals("5550199", sent.getDestinationAddress());
        String reply = settings.getSmsContents()[(Integer) settings.get(BlockSettings.phoneIndexKey)];
        assertEquals(reply + "\n" + app.getString(R.string.replystring), String.join("", sent.getParts()));
    }

    @Test
    public void withoutALicenceListedCallersRing() {
        TestLicense.reset(app);
        ring("5550199");
        assertEquals(TelephonyManager.CALL_STATE_RINGING, callState());
        assertEquals(0, records().size());
    }
}
