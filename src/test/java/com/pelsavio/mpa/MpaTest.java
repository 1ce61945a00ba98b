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
import com.pelsavio.stubserver.MpaServer;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.MpaManager;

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
        for (Class<?> singleton : new Class<?>[] {MpaControllerImpl.class, DataCollectionManager.class,
                DataCollectionScheduler.class, FeedbackService.class, FeedbackScheduler.class}) {
            Fields.forget(singleton, "instance");
        }
        feedbackServer = new MpaServer(app.getString(R.string.mpa_server));
        feedbackServer.start();
        // A device trusts the real server's certificate; here the stand-in's.
        platformFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(feedbackServer.clientContext().getSocketFactory());
    }

    @After
    public void stopMpa() {
        MpaManager.stopMpa(app);
        HttpsURLConnection.setDefaultSSLSocketFactory(platformFactory);
        feedbackServer.stop();
    }

    @Test
    public void theDataCollectionAlarmCollectsInMpaIntentServiceAndUploadsTheRecord() throws Exception {
        // As accepting the EULA with "help improve" does.
        MpaManager.startMpa(app);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("com.pelsavio.mpa.ALARM_DATA_COLLECT".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent collect = Started.service(app, MpaIntentService.class);
        assertEquals("data_collect", collect.getAction());

        Robolectric.buildService(MpaIntentService.class, collect).create().startCommand(0, 1);
        String queued = Wait.forValue(() ->
                app.getSharedPreferences("mpa_feedback", Context.MODE_PRIVATE).getString("pending", null));
        assertTrue(queued, queued.contains("\"type\":\"Data\""));
        // The upload is asked for from the service's thread, after the record is queued.
        Intent upload = Wait.forValue(() -> Started.service(app, MpaIntentService.class));
        assertEquals("data_feedback", upload.getAction());

        Robolectric.buildService(MpaIntentService.class, upload).create().startCommand(0, 2);
        List<JSONObject> taken = Wait.forValue(() -> feedbackServer.records().isEmpty() ? null : feedbackServer.records());
        assertEquals(new JSONArray(queued).getJSONObject(0).getString("id"), taken.get(0).getString("id"));
        assertEquals("Data", taken.get(0).getString("type"));
        assertTrue(Wait.until(() -> "[]".equals(
                app.getSharedPreferences("mpa_feedback", Context.MODE_PRIVATE).getString("pending", null))));
    }
}
