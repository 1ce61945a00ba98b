package com.pelsavio.tmmssuite.consumer.antispam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The blocked texts history: a row opens the text's details, and deleting it there removes the
 * record.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockHistoryTest {

    @Test
    public void aHistoryRowOpensTheTextAndItsDeleteRemovesTheRecord() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues record = new ContentValues();
        record.put("UserName", "Spammer");
        record.put("UserNumber", "+15550177");
        record.put("BlockType", 1);
        record.put("BlockTime", System.currentTimeMillis());
        record.put("Content", "You won a prize");
        app.getContentResolver().insert(AntiSpamProvider.SMS_URI, record);

        RecordActivity4SMS history = Robolectric.buildActivity(RecordActivity4SMS.class).setup().get();
        ListView rows = (ListView) history.findViewById(R.id.record_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
        Intent open = shadowOf(history).getNextStartedActivityForResult().intent;

        ActivityController<smsContent> details = Robolectric.buildActivity(smsContent.class, open).setup();
        assertEquals("You won a prize",
                ((TextView) details.get().findViewById(R.id.recordsms_detail)).getText().toString());
        details.get().onOptionsItemSelected(new ActionMenuItem(details.get(), 0, 10, 0, 0, "Delete"));
        shadowOf(history).receiveResult(open, shadowOf(details.get()).getResultCode(),
                shadowOf(details.get()).getResultIntent());

        Cursor left = app.getContentResolver().query(AntiSpamProvider.SMS_URI, null, null, null, null);
        assertEquals(0, left.getCount());
        left.close();
    }
}
