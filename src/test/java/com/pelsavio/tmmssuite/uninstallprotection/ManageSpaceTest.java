package com.pelsavio.tmmssuite.uninstallprotection;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelsavio.tmmspersonal.isp.full.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManageSpaceTest {

    @Test
    public void theSystemsManageSpaceButtonOpensTheScreenAndCloseEndsIt() throws Exception {
        // The system's app settings start the activity that the manifest names for it.
        Application app = RuntimeEnvironment.getApplication();
        String name = app.getApplicationInfo().manageSpaceActivityName;
        Class<? extends Activity> screen = Class.forName(name).asSubclass(Activity.class);
        Activity manageSpace = Robolectric.buildActivity(screen, new Intent().setClassName(app, name)).setup().get();

        manageSpace.findViewById(R.id.close_button).performClick();
        assertTrue(manageSpace.isFinishing());
    }
}
