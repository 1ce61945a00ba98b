package com.pelsavio.tmmssuite.supporttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.preference.Preference;

import com.pelsavio.host.Fields;
import com.pelsavio.host.Wait;
import com.pelsavio.stubserver.SupportSftpServer;
import com.pelsavio.stubserver.SupportToolServer;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.supporttool.db.LogHistoryDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * "Send diagnostic log" in Settings: the first tap starts collecting, the second stops it and asks
 * to send; OK uploads through the support tool's SOAP service and SFTP drop (the stand-ins, where
 * the support_tool_* settings point) and keeps the token the service issued in the log history.
 */
@RunWith(RobolectricTestRunner.class)
public class SendDiagnosticLogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SupportToolServer service;
    private SupportSftpServer drop;
    private File dropRoot;
    private SSLSocketFactory platformFactory;

    @Before
    public void startServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        dropRoot = folder.newFolder("drop");
        drop = new SupportSftpServer(app.getString(R.string.support_tool_sftp_host),
                Integer.parseInt(app.getString(R.string.support_tool_sftp_port)),
                app.getString(R.string.support_tool_sftp_user), app.getString(R.string.support_tool_sftp_password), dropRoot);
        drop.start();
        service = new SupportToolServer(app.getString(R.string.support_tool_hosts), dropRoot);
        service.start();
        // A device trusts the real service's certificate; here the stand-in's.
        platformFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(service.clientContext().getSocketFactory());
    }

    @After
    public void stopServers() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(platformFactory);
        service.stop();
        drop.stop();
        SettingsActivity.setCollectingLog(false);
    }

    private static File[] uploaded(File root) {
        File[] folders = root.listFiles();
        return folders == null || folders.length == 0 ? new File[0] : folders[0].listFiles();
    }

    @Test
    public void sendDiagnosticLogCollectsAndUploadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference sendLog = settings.findPreference("send_log_preference");

        sendLog.getOnPreferenceClickListener().onPreferenceClick(sendLog);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.stop_and_upload_log), sendLog.getTitle().toString());
        sendLog.getOnPreferenceClickListener().onPreferenceClick(sendLog);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Wait.untilLooping(() -> LogHistoryDatabase.getInstance(app).getCount() > 0));
        Cursor history = LogHistoryDatabase.getInstance(app).query();
        history.moveToFirst();
        assertEquals("00000001", history.getString(history.getColumnIndexOrThrow(LogHistoryDatabase.TOKEN_COL)));
        history.close();

        File[] logs = uploaded(dropRoot);
        assertEquals(1, logs.length);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(logs[0]))) {
            String text = "";
            while (zip.getNextEntry() != null) {
                text += new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue(text, text.contains("Package Name = " + app.getPackageName()));
        }
    }

    @Test
    public void logHistoryIsFoundByItsPackageName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogHistoryDatabase history = LogHistoryDatabase.getInstance(app);
        ContentValues row = new ContentValues();
        row.put(LogHistoryDatabase.TOKEN_COL, "00000002");
        row.put(LogHistoryDatabase.APP_PACKAGE_COL, app.getPackageName());
        ((SQLiteOpenHelper) Fields.read(history, "mDatabaseHelper")).getWritableDatabase()
                .insert(LogHistoryDatabase.TABLE_NAME, null, row);

        Cursor found = history.queryByPkgName(app.getPackageName());
        assertEquals(1, found.getCount());
        found.close();
    }
}
