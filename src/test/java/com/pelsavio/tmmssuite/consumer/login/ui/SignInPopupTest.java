package com.pelsavio.tmmssuite.consumer.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelsavio.stubserver.AccountServer;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sign-in prompt against the account stand-in, which knows no account.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInPopupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer(app.getString(R.string.uniservice_domain));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSignInPromptEndsOnARefusal() throws Exception {
        Intent intent = new Intent(app, SignInPopupActivity.class).putExtra("account", "user@example.com");
        SignInPopupActivity prompt = Robolectric.buildActivity(SignInPopupActivity.class, intent).setup().get();
        prompt.passwordEdit.setText("secret");
        prompt.findViewById(R.id.password_chk_ok).performClick();

        Intent job;
        do {
            job = shadowOf(app).getNextStartedService();
        } while (!NetworkCommunicationService.class.getName().equals(job.getComponent().getClassName()));
        Robolectric.buildService(NetworkCommunicationService.class, job).create().startCommand(0, 1);
        for (int i = 0; i < 100 && prompt.progressDialog != null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(prompt.progressDialog);
        assertEquals(app.getString(R.string.incorrect), prompt.errorText.getText().toString());
    }
}
