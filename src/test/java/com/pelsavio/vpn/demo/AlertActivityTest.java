package com.pelsavio.vpn.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VPN demo's alert shows the text it is started with, and the picture of its type. */
@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

    @Test
    public void theAlertShowsItsContent() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AlertActivity.class)
                .putExtra("content", "Protected by VPN").putExtra("type", 1);
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, start).setup().get();

        assertEquals("Protected by VPN",
                ((TextView) alert.findViewById(R.dimen.report_feature_list_top_bottom_padding)).getText().toString());
        assertNotNull(((ImageView) alert.findViewById(R.dimen.memory_circle_radius_width)).getDrawable());
    }
}
