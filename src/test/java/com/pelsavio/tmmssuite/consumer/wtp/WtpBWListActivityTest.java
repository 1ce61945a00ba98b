package com.pelsavio.tmmssuite.consumer.wtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.wtp.client.BaseList;
import com.pelsavio.tmmssuite.wtp.db.WtpExceptionStore;
import com.pelsavio.tmmssuite.wtp.urlpattern.UrlPatternMatcher;
import com.pelsavio.tmmssuite.wtp.urlpattern.UrlPatternRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WtpBWListActivityTest {

    @After
    public void forgetPatterns() {
        UrlPatternRegistry.getInstance().clearPatterns(BaseList.WTP_BLACK);
    }

    private static void add(WtpBWListActivity screen, String url) {
        screen.findViewById(R.id.bwlist_action).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alitem_url)).setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBlockedListAddsASiteAndRefusesAnEmptyOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WtpBWListActivity.class)
                .putExtra("wtp_list_type", WtpExceptionStore.LIST_BLOCKED)
                .putExtra("wtp_func_type", WtpExceptionStore.FUNC_SAFE_SURF);
        WtpBWListActivity screen = Robolectric.buildActivity(WtpBWListActivity.class, intent).setup().get();

        add(screen, "bad.test/");
        assertEquals(1, screen.adapter.getCount());
        assertTrue(UrlPatternMatcher.getInstance().matchesAny(BaseList.WTP_BLACK, "bad.test/page"));

        add(screen, "");
        assertEquals(screen.getString(R.string.Invalid_URL), ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.adapter.getCount());
    }
}
