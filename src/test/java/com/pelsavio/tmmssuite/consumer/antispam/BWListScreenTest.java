package com.pelsavio.tmmssuite.consumer.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.pelsavio.host.Wait;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The call block list screen, opened from the call and text screen: its add chooser, the manual
 * entry and the imports it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BWListScreenTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BlockingDevice.prepare(app);
    }

    /** Opens the call block list from its row on the Call page of the call and text screen. */
    private BWListActivity openBlockList() {
        CallTextMainActivity host = Robolectric.buildActivity(CallTextMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.rl_call_black_list).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(BWListActivity.class, intent).setup().get();
    }

    /** Taps Add and picks an option of the chooser; answers the screen it opens. */
    private Intent choose(BWListActivity list, int option) {
        list.findViewById(R.id.rl_add_item).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    private List<String> blockList() {
        return BlockingDevice.rows(app, AntiSpamProvider.CALL_BLACK_LIST_URI);
    }

    @Test
    public void addsANumberByHandAndRefusesAnEmptyOne() throws Exception {
        BWListActivity list = openBlockList();
        Intent add = choose(list, 4);
        ManualAddPhoneNumber screen = Robolectric.buildActivity(ManualAddPhoneNumber.class, add).setup().get();

        screen.findViewById(R.id.btn_save).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.phone_number_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, blockList().size());

        ((EditText) screen.findViewById(R.id.et_contact_name)).setText("Telemarketer");
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("555 0188");
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(List.of("Telemarketer|555 0188"), blockList());

        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        final ListView rows = (ListView) list.findViewById(android.R.id.list);
        assertTrue(Wait.untilLooping(() -> rows.getAdapter().getCount() == 1));
    }

    @Test
    public void importsFromContactsAndTheCallLogWithoutRepeats() throws Exception {
        Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
        BWListActivity list = openBlockList();

        importAll(choose(list, 0));
        importAll(choose(list, 1));

        assertEquals(List.of("Ann Contact|+1 555 0111", "Bob Contact|555 0122", "Caller Log|5550133"),
                blockList());
    }

    private void importAll(Intent source) throws Exception {
        final BWListImportActivity screen = Robolectric.buildActivity(BWListImportActivity.class, source)
                .setup().get();
        final ListView rows = (ListView) screen.findViewById(android.R.id.list);
        assertTrue(Wait.untilLooping(() -> rows.getAdapter().getCount() == 2));
        screen.onOptionsItemSelected(new ActionMenuItem(screen, 0, R.string.import_all, 0, 0, "Import all"));
        assertTrue(Wait.untilLooping(screen::isFinishing));
    }
}
