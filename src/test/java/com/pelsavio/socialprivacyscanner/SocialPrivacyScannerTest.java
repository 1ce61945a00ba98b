package com.pelsavio.socialprivacyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.pelsavio.host.Fields;
import com.pelsavio.socialprivacyscanner.ui.PrivacyScanActivity;
import com.pelsavio.socialprivacyscanner.util.SharedPreferenceControl;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.license.TestLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The social privacy scanner's sign-in: its welcome screen opens MainActivity, which loads the
 * network's sign-in page in a web view (online) or sends the user to NoNetworkActivity; the
 * result screen's account menu item offers to sign the stored account out.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPrivacyScannerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestLicense.full(app);
    }

    @After
    public void tearDown() {
        TestLicense.reset(app);
    }

    /** Taps Scan on the welcome screen and starts the screen it opens. */
    private Activity openSignIn() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_fpsa_scan).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void aRefusedSignInPageEndsOnTheErrorDialog() {
        Activity signIn = openSignIn();
        WebView page = signIn.findViewById(R.id.store_webviw);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED",
                "https://www.facebook.com/");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.errorMsgDialogMsg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signIn.isFinishing());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(WelcomeActivity.extraNoNetwork, false));
    }

    @Test
    public void comingBackToTheSignInScreenKeepsTheSignedInSession() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView page = (WebView) controller.get().findViewById(R.id.store_webviw);
        // Signed in: the site shows its home page, and the scan goes on behind a progress screen.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://m.facebook.com/home.php", null);
        assertEquals(View.GONE, page.getVisibility());

        // The progress screen on top closes.
        controller.pause().resume();
        assertEquals(View.GONE, page.getVisibility());
        // The scan's web view is kept for the app's life; the next test starts with none.
        controller.pause().stop().destroy();
        Fields.forget(WebViewControl.class, "sWebView");
    }

    @Test
    public void backOnTheSignInScreenOfflineReturns() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity signIn = openSignIn();
        assertEquals(NoNetworkActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void theAccountMenuItemAsksToSignOutTheStoredAccount() throws Exception {
        // As Android restores the screen in a new process, before the scanner's other screens ran.
        Fields.forget(SharedPreferenceControl.class, "mSharedPreferences");
        app.getSharedPreferences(SharedPreferenceControl.PREF_FILENAME, 0).edit()
                .putString(SharedPreferenceControl.LOGIN_ACC, "Jane Doe").commit();
        PrivacyScanActivity scan = Robolectric.buildActivity(PrivacyScanActivity.class).setup().get();

        scan.onOptionsItemSelected(new ActionMenuItem(scan, 0, R.id.item_fbaccount, 0, 0, "Account"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Jane Doe", shadowOf(dialog).getMessage().toString());
    }
}
