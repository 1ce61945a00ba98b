package com.pelsavio.tmmssuite.consumer.wtp;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelsavio.host.Pictures;
import com.pelsavio.tmmspersonal.isp.full.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WtpMainActivityTest {

    @Test
    public void thePagesBelowTheSwitchesFillTheRestOfTheScreen() {
        WtpMainActivity screen = Robolectric.buildActivity(WtpMainActivity.class).setup().visible().get();
        Pictures.layOut(screen.getWindow().getDecorView());
        View pager = screen.findViewById(R.id.wtp_vPager);
        View status = screen.findViewById(R.id.wtp_status_fragment);
        assertTrue(pager.getHeight() > status.getHeight());
    }
}
