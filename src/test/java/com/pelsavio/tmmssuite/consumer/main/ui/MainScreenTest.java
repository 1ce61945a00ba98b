package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsavio.host.Pictures;
import com.pelsavio.host.SavedSettings;
import com.pelsavio.host.TestApps;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.scan.ScanResultDb;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.consumer.antispam.BlockingDevice;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.FirstScanAlert;
import com.pelsavio.tmmssuite.consumer.scanstats.AntiSpamUsageStats;
import com.pelsavio.tmmssuite.license.TestLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.time.Duration;

/**
 * The main screen at a phone's size, with a full licence: banner, cards, scan button and footer
 * all on screen, a card opens its screen, a banner row opens the permission tutorial, and the
 * cards count what the app's jobs did. Its picture is written to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    private ActivityController<TmmsSuiteComMainEntry> screen;
    private TmmsSuiteComMainEntry main;

    @Before
    public void openMainScreen() {
        TestLicense.full(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(TmmsSuiteComMainEntry.class).setup().visible();
        main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void resetLicense() {
        TestLicense.reset(RuntimeEnvironment.getApplication());
    }

    private void assertOnScreen(int id) {
        View view = main.findViewById(id);
        Rect shown = new Rect();
        assertTrue(main.getResources().getResourceEntryName(id) + " is not on screen",
                view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
    }

    /** The card whose name is the given text. */
    private View card(String name) {
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.feature_card_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_feature_name)).getText().toString())) {
                return item.findViewById(R.id.ll_feature_card);
            }
        }
        return null;
    }

    @Test
    public void showsBannerCardsScanButtonAndFooterAndACardOpensItsScreen() throws Exception {
        Pictures.write(main.getWindow().getDecorView(), new File("target/main-screen.png"));

        assertOnScreen(R.id.tv_status_desc);
        assertOnScreen(R.id.btn_scan_device);
        assertOnScreen(R.id.btn_footer_buy_activate);
        View threatCard = card(main.getString(R.string.premium_virus_scanner));
        assertNotNull(threatCard);
        assertTrue(threatCard.isShown() && threatCard.getHeight() > 0);

        threatCard.performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FirstScanAlert.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aBannerRowOpensThePermissionTutorial() {
        main.findViewById(R.id.rl_required_action_label).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_mask).getVisibility());
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.dropdown_menu);
        View accessibility = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.tv_action_des);
            if (main.getString(R.string.main_action_accessibility).equals(text.getText().toString())) {
                accessibility = rows.getChildAt(i);
            }
        }
        accessibility.performClick();

        Intent tutorial = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        PermissionTutorialActivity shown = Robolectric.buildActivity(PermissionTutorialActivity.class, tutorial).setup().get();
        assertNotNull(shown.getSupportFragmentManager().findFragmentById(R.id.frag_container));
        shown.findViewById(R.id.go_to_enable).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(shown).getNextStartedActivity().getAction());
        assertTrue(shown.isFinishing());
    }

    private String says(String card) {
        return ((TextView) ((View) card(card).getParent()).findViewById(R.id.tv_feature_desc)).getText().toString();
    }

    @Test
    public void backFromAScanWithAThreatAndABlockedCallTheCardsCountThem() throws Exception {
        Application app = main.getApplication();
        ShadowTelephonyManager phone = BlockingDevice.prepare(app);
        TestApps.startMainService(app);
        BlockSettings settings = BlockSettings.getInstance();
        SavedSettings saved = new SavedSettings(settings, BlockSettings.blockPhoneTypeKey,
                BlockSettings.blockPhoneListKey, BlockSettings.blockPhoneActionKey);
        try {
            TestApps.installApk(app, "com.example.eicar", "Eicar App", "header " + TestApps.EICAR + " trailer");
            assertTrue(TestApps.scan(1));
            // The black list's callers are hung up.
            settings.set(BlockSettings.blockPhoneTypeKey, 1);
            settings.set(BlockSettings.blockPhoneListKey, 3);
            settings.set(BlockSettings.blockPhoneActionKey, 0);
            BlockingDevice.addToList(app, AntiSpamProvider.CALL_BLACK_LIST_URI, "Spam Caller", "+1 555 0199");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550199");
            shadowOf(Looper.getMainLooper()).idle();

            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(says(main.getString(R.string.premium_virus_scanner)).startsWith("1 threat found in the last"));
            int blocked = (Integer) AntiSpamUsageStats.getBlockUsage().second;
            assertTrue(says(main.getString(R.string.feature_call_text_kitkat))
                    .startsWith(blocked + (blocked == 1 ? " call blocked" : " calls blocked")));
        } finally {
            saved.restore();
            ScanResultDb.getInstance(app).deleteRecord("com.example.eicar");
        }
    }
}
