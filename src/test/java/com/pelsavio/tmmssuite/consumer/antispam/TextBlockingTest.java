package com.pelsavio.tmmssuite.consumer.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;

import com.android.internal.telephony.GsmAlphabet;
import com.pelsavio.host.SavedSettings;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.license.TestLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/**
 * An incoming text from a sender on the text block list, as the SMS monitor that MainService
 * starts receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class TextBlockingTest {

    private Application app;
    private BlockSettings settings;
    private SavedSettings saved;
    private boolean reachedOthers;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BlockingDevice.prepare(app);
        TestLicense.full(app);
        BlockingDevice.startService();
        // The app turns text blocking off on KitKat and later; the user's setting is put back.
        settings = BlockSettings.getInstance();
        saved = new SavedSettings(settings, BlockSettings.blockSmsTypeKey, BlockSettings.blockSmsListKey,
                BlockSettings.blockSmsActionKey);
        settings.set(BlockSettings.blockSmsTypeKey, 1);
        settings.set(BlockSettings.blockSmsListKey, 3);
        settings.set(BlockSettings.blockSmsActionKey, 0);
        BlockingDevice.addToList(app, AntiSpamProvider.SMS_BLACK_LIST_URI, "Spammer", "+15550177");
    }

    @After
    public void tearDown() {
        saved.restore();
        TestLicense.reset(app);
    }

    /** An SMS-DELIVER PDU in GSM 7-bit, as the radio hands it over. */
    private static byte[] deliverPdu(String from, String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.replaceAll("\\D", "").length());
        pdu.write(PhoneNumberUtils.networkPortionToCalledPartyBCD(from));
        pdu.write(new byte[] { 0x00, 0x00, 0x42, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00 });
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(body));
        return pdu.toByteArray();
    }

    /** Registers a receiver below the blocker's priority, as another messaging app would. */
    private void listenAfterTheBlocker() {
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        filter.setPriority(0);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reachedOthers = true;
            }
        }, filter);
    }

    @Test
    public void textFromABlockedSenderIsAbortedAndRecorded() throws Exception {
        listenAfterTheBlocker();
        CheckedTextStore.getInstance().update();
        int checkedBefore = BlockingDevice.total(CheckedTextStore.getInstance().dailyCounts(1));

        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] { deliverPdu("+15550177", "You won a prize") })
                .putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(reachedOthers);
        Cursor c = app.getContentResolver().query(AntiSpamProvider.SMS_URI, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("+15550177", c.getString(c.getColumnIndex("UserNumber")));
        assertEquals("You won a prize", c.getString(c.getColumnIndex("Content")));
        assertEquals(1, c.getCount());
        c.close();
        assertTrue(BlockingDevice.total(CheckedTextStore.getInstance().dailyCounts(1)) > checkedBefore);
    }

    @Test
    public void oneDeliveryFromTwoBlockedSendersIsAbortedAndBothAreRecorded() throws Exception {
        BlockingDevice.addToList(app, AntiSpamProvider.SMS_BLACK_LIST_URI, "Other spammer", "+15550178");
        listenAfterTheBlocker();

        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] { deliverPdu("+15550177", "You won a prize"),
                        deliverPdu("+15550178", "Claim it today") })
                .putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(reachedOthers);
        assertEquals(2, BlockingDevice.rows(app, AntiSpamProvider.SMS_URI).size());
    }
}
