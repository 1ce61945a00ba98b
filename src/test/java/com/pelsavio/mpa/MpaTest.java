package com.pelsavio.mpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelsavio.host.Fields;
import com.pelsavio.host.Started;
import com.pelsavio.host.Wait;
import com.pelsavio.mpa.datacollect.DataCollectionManager;
import com.pelsavio.mpa.datacollect.DataCollectionScheduler;
import com.pelsavio.mpa.feedback.FeedbackScheduler;
import com.pelsavio.mpa.feedback.FeedbackService;
import com.pelsavio.mpa.feedback.FeedbackType;
import com.pelsavio.stubserver.MpaServer;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.MpaManager;
import com.pelsavio.tmmssuite.consumer.SharedPrefsHolder;
import com.pelsavio.tmmssuite.consumer.antispam.BlockCallSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class MpaTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MpaServer feedbackServer;
    private SSLSocketFactory platformFactory;

    /**
     * As a new process: Robolectric makes an Application for each test, while MPA's singletons
     * would keep the context of the first test that used them.
     */
    @Before
    public void freshSingletons() throws Exception {
        forgetSingletons();
        platformFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        startServer();
    }

    private static void forgetSingletons() throws Exception {
        for (Class<?> singleton : new Class<?>[] {MpaControllerImpl.class, DataCollectionManager.class,
                DataCollectionScheduler.class, FeedbackService.class, FeedbackScheduler.class, SharedPrefsHolder.class}) {
            Fields.forget(singleton, "instance");
        }
    }

    private void startServer() throws Exception {
        feedbackServer = new MpaServer(app.getString(R.string.mpa_server));
        feedbackServer.start();
        // A device trusts the real server's certificate; here the stand-in's.
        HttpsURLConnection.setDefaultSSLSocketFactory(feedbackServer.clientContext().getSocketFactory());
    }

    @After
    public void stopMpa() throws Exception {
        MpaManager.stopMpa(app);
        HttpsURLConnection.setDefaultSSLSocketFactory(platformFactory);
        feedbackServer.stop();
        BlockCallSettings.getInstance().setCount(0);
        forgetSingletons();
    }

    private void fireAlarm(String action) throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String pending() {
        return app.getSharedPreferences("mpa_feedback", Context.MODE_PRIVATE).getString("pending", null);
    }

    @Test
    public void theDataCollectionAlarmCollectsInMpaIntentServiceAndUploadsTheRecord() throws Exception {
        // As accepting the EULA with "help improve" does.
        MpaManager.startMpa(app);

        fireAlarm("com.pelsavio.mpa.ALARM_DATA_COLLECT");
        Intent collect = Started.service(app, MpaIntentService.class);
        assertEquals("data_collect", collect.getAction());

        Robolectric.buildService(MpaIntentService.class, collect).create().startCommand(0, 1);
        String queued = Wait.forValue(this::pending);
        assertTrue(queued, queued.contains("\"type\":\"Data\""));
        // The upload is asked for from the service's thread, after the record is queued.
        Intent upload = Wait.forValue(() -> Started.service(app, MpaIntentService.class));
        assertEquals("data_feedback", upload.getAction());

        Robolectric.buildService(MpaIntentService.class, upload).create().startCommand(0, 2);
        List<JSONObject> taken = Wait.forValue(() -> feedbackServer.records().isEmpty() ? null : feedbackServer.records());
        assertEquals(new JSONArray(queued).getJSONObject(0).getString("id"), taken.get(0).getString("id"));
        assertEquals("Data", taken.get(0).getString("type"));
        assertTrue(Wait.until(() -> "[]".equals(pending())));
    }

    /** The day's usage report alarm, as AlarmScheduler sets it. */
    private void usageReportAlarm() {
        app.sendBroadcast(new Intent("com.pelsavio.tmmssuite.NOTICE_LICENCE").addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the upload that the app asked MpaIntentService for, as its thread would. */
    private void upload() {
        Intent upload = Started.service(app, MpaIntentService.class);
        assertEquals("data_feedback", upload.getAction());
        Robolectric.buildService(MpaIntentService.class, upload).create().get().onHandleIntent(upload);
    }

    @Test
    public void aFailedUploadSetsTheNextFeedbackAlarmAPeriodLater() throws Exception {
        MpaManager.startMpa(app);
        // The last upload was eight days ago, one day more than the weekly period.
        app.getSharedPreferences("mpa_feedback_schedule", Context.MODE_PRIVATE).edit()
                .putLong("last_feedback_time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).commit();
        feedbackServer.stop();
        FeedbackService.getInstance(app).send(FeedbackType.Text, "hello", null, null);
        long now = System.currentTimeMillis();
        upload();

        long next = 0;
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("com.pelsavio.mpa.ALARM_FEEDBACK".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                next = alarm.triggerAtTime;
            }
        }
        assertTrue("next feedback alarm at " + next, next >= now + 7 * 24 * 3600 * 1000L);
    }

    @Test
    public void aUsageReportThatFailedIsSentOnceWhenTheServerIsBackAndNotRepeated() throws Exception {
        MpaManager.startMpa(app);
        BlockCallSettings.getInstance().recordAtMillis(System.currentTimeMillis() - 24 * 3600 * 1000L, 1);
        feedbackServer.stop();
        usageReportAlarm();
        upload();
        assertTrue(pending(), pending().contains("call_block"));

        startServer();
        fireAlarm("com.pelsavio.mpa.ALARM_FEEDBACK");
        upload();
        assertEquals(1, feedbackServer.records().size());
        assertTrue(feedbackServer.records().get(0).getString("content").contains("call_block"));

        usageReportAlarm();
        assertEquals("the next report has no new days", "[]", pending());
    }
}
