package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelsavio.tmmspersonal.isp.full.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanningResultActivityTest {

    @Test
    public void theUninstallAdviceRowsOpenTheirScreens() {
        Activity result = Robolectric.buildActivity(ScanningResultActivity.class).setup().get();

        result.findViewById(R.id.ll_advice_uninstall).performClick();
        assertEquals(AdviceUninstallResult.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        result.findViewById(R.id.ll_update_uninstall).performClick();
        assertEquals(UpdateAppResult.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
