package com.pelsavio.tmmssuite.consumer.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.pelsavio.host.Started;
import com.pelsavio.host.Wait;
import com.pelsavio.stubserver.AccountServer;
import com.pelsavio.stubserver.ServerRule;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;

import org.junit.Rule;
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
    @Rule
    public final ServerRule<AccountServer> server =
            new ServerRule<>(context -> new AccountServer(context.getString(R.string.uniservice_domain)));

    @Test
    public void theSignInPromptEndsOnARefusal() throws Exception {
        Intent intent = new Intent(app, SignInPopupActivity.class).putExtra("account", "user@example.com");
        SignInPopupActivity prompt = Robolectric.buildActivity(SignInPopupActivity.class, intent).setup().get();
        prompt.passwordEdit.setText("secret");
        prompt.findViewById(R.id.password_chk_ok).performClick();

        Intent job = Started.service(app, NetworkCommunicationService.class);
        Robolectric.buildService(NetworkCommunicationService.class, job).create().startCommand(0, 1);
        Wait.untilLooping(() -> prompt.progressDialog == null);

        assertNull(prompt.progressDialog);
        assertEquals(app.getString(R.string.incorrect), prompt.errorText.getText().toString());
    }
}
