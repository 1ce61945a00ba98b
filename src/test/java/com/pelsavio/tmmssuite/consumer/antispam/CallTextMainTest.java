package com.pelsavio.tmmssuite.consumer.antispam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.pelsavio.host.SavedSettings;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The call and text screen: a setting picked in a dialog of the Call page is stored and the page
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTextMainTest {

    private BlockSettings settings;
    private SavedSettings saved;

    @Before
    public void setUp() {
        BlockingDevice.prepare(RuntimeEnvironment.getApplication());
        settings = BlockSettings.getInstance();
        saved = new SavedSettings(settings, BlockSettings.blockPhoneTypeKey, BlockSettings.blockPhoneListKey,
                BlockSettings.allowUnknownCallKey);
        settings.set(BlockSettings.blockPhoneTypeKey, 1);
        settings.set(BlockSettings.blockPhoneListKey, 5);
        settings.set(BlockSettings.allowUnknownCallKey, true);
    }

    @After
    public void tearDown() {
        saved.restore();
    }

    @Test
    public void approvedOnlyPickedOnTheCallPageIsStoredAndShown() {
        CallTextMainActivity host = Robolectric.buildActivity(CallTextMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        host.findViewById(R.id.rl_call_filtering_method).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals(2, settings.get(BlockSettings.blockPhoneListKey));
        assertEquals(false, settings.get(BlockSettings.allowUnknownCallKey));
        assertEquals(host.getString(R.string.call_filter_approved_only),
                ((TextView) host.findViewById(R.id.tv_call_filtering_method_desc)).getText().toString());
    }
}
