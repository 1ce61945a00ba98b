package com.pelsavio.tmmssuite.consumer.license.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsavio.host.Pictures;
import com.pelsavio.host.Started;
import com.pelsavio.host.Wait;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.license.TestLicense;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Entering an activation code while the account server cannot be reached (no stand-in runs); the
 * screen with its answer is drawn at a phone's size to target/input-ak.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InputAKTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetLicence() {
        TestLicense.reset(app);
    }

    @Test
    public void anActivationCodeWithTheServerUnreachableSaysTheServerIsUnavailable() throws Exception {
        TestLicense.signedIn(app);
        InputAKActivity screen = Robolectric.buildActivity(InputAKActivity.class).setup().visible().get();
        int[] grids = {R.id.btn_enter_ak_grid01, R.id.btn_enter_ak_grid02, R.id.btn_enter_ak_grid03,
                R.id.btn_enter_ak_grid04, R.id.btn_enter_ak_grid05};
        for (int grid : grids) {
            ((EditText) screen.findViewById(grid)).setText("AB12");
        }
        screen.findViewById(R.id.btn_enter_ak_ok).performClick();

        Intent job = Started.service(app, NetworkCommunicationService.class);
        Robolectric.buildService(NetworkCommunicationService.class, job).create().startCommand(0, 1);
        TextView error = (TextView) screen.findViewById(R.id.ak_error_msg);
        Wait.untilLooping(() -> error.getVisibility() == View.VISIBLE);

        Pictures.write(screen.getWindow().getDecorView(), new File("target/input-ak.png"));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.server_unavailable), error.getText().toString());
        assertEquals(app.getText(R.string.accept_eula_link).toString(),
                ((TextView) screen.findViewById(R.id.enter_ak_eula_link)).getText().toString());
    }
}
