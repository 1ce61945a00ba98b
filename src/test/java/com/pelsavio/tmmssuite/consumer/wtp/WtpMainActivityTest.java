package com.pelsavio.tmmssuite.consumer.wtp;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.pelsavio.host.Pictures;
import com.pelsavio.tmmspersonal.isp.full.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WtpMainActivityTest {

    @Test
    public void theSafeSurfingPageShowsItsLevelsDescriptionAndListsBelowTheSwitches() throws Exception {
        WtpMainActivity screen = Robolectric.buildActivity(WtpMainActivity.class).setup().visible().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(screen.findViewById(R.id.wtp_vPager).getHeight()
                > screen.findViewById(R.id.wtp_status_fragment).getHeight());
        Pictures.write(root, new File("target/wtp-safe-surfing.png"));

        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        for (int id : new int[] {R.id.ss_level_2, R.id.ss_level_1, R.id.ss_level_0, R.id.ss_description,
                R.id.ss_black_list_title, R.id.ss_white_list_title}) {
            String name = screen.getResources().getResourceEntryName(id);
            Rect shown = new Rect();
            View label = screen.findViewById(id);
            assertTrue(name + " is off screen", label.isShown() && label.getGlobalVisibleRect(shown)
                    && shown.height() == label.getHeight());
            assertTrue(name + " draws no text", colours(picture, shown) > 1);
        }
    }

    /** How many colours the picture holds inside the box (a covered label has one). */
    private static int colours(Bitmap picture, Rect box) {
        Set<Integer> seen = new HashSet<>();
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                seen.add(picture.getPixel(x, y));
            }
        }
        return seen.size();
    }
}
