package com.pelsavio.tmmssuite.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.pelsavio.host.Pictures;
import com.pelsavio.stubserver.AccountServer;
import com.pelsavio.stubserver.ServerRule;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.license.TestLicense;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The way in by touch on a phone of 360x740 dp: from the launcher through the EULA to the main
 * screen, then into each feature card's screen. Every shown text and control on each screen has a
 * size and lies in the window (or in a view that scrolls), and each tap reaches the view it is
 * aimed at. Each screen's picture is written under target/walk/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Rule
    public final ServerRule<AccountServer> server =
            new ServerRule<>(app -> new AccountServer(app.getString(R.string.tmms_domain)));

    private static boolean scrolls(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof HorizontalScrollView || parent instanceof AbsListView
                    || parent instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    /** Fails on a shown text or control that is 0 px or lies outside the window. */
    private static void assertUsable(String screen, View view, Rect window) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertUsable(screen, ((ViewGroup) view).getChildAt(i), window);
            }
        } else if (view.isClickable() || view instanceof CompoundButton
                || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            String name = screen + ": " + view.getClass().getSimpleName()
                    + (view.getId() > 0 ? "/" + view.getResources().getResourceEntryName(view.getId()) : "") + " at " + place;
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " is off the screen", scrolls(view) || window.contains(place));
        }
    }

    /** Lets the screen settle (a page or tab that scrolls into place), then draws and checks it. */
    private static <T extends Activity> T check(T screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = screen.getWindow().getDecorView();
        String name = screen.getClass().getSimpleName();
        Pictures.write(root, new File("target/walk/" + name + ".png"));
        assertUsable(name, root, new Rect(0, 0, root.getWidth(), root.getHeight()));
        return screen;
    }

    /** Touches the middle of the view through its window; fails if the touch lands elsewhere. */
    private static void tap(View view) {
        boolean[] reached = new boolean[1];
        view.setOnTouchListener((touched, event) -> {
            reached[0] = true;
            return false;
        });
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.setOnTouchListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " is not reached by a touch", reached[0]);
    }

    @Test
    public void eachScreenOnTheWayInShowsItsControlsAndTakesTouches() throws Exception {
        Activity eula = check(StartTest.run());
        tap(eula.findViewById(R.id.btn_eula_agree));
        tap(check(eula).findViewById(R.id.btn_eula_agree));

        Activity agreement = check(StartTest.next());
        tap(agreement.findViewById(R.id.cb_eula_check_first));
        tap(agreement.findViewById(R.id.cb_eula_check_second));
        tap(agreement.findViewById(R.id.btn_eula_check_continue));
        tap(check(StartTest.next()).findViewById(R.id.btn_activate_premium_continue));

        assertEquals(TmmsSuiteComMainEntry.class, check(StartTest.next()).getClass());
        tap(check(StartTest.next()).findViewById(R.id.btn_tips_done));

        // With a licence stored, as a granted activation leaves it, each card opens its feature.
        TestLicense.full(RuntimeEnvironment.getApplication());
        Activity main = check(StartTest.start(new Intent(RuntimeEnvironment.getApplication(), TmmsSuiteComMainEntry.class)));
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.feature_card_grid);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i).findViewById(R.id.ll_feature_card);
            if (card.isShown()) {
                tap(card);
                walkTabs(check(StartTest.next()));
            }
        }
        tap(main.findViewById(R.id.btn_scan_device));
        check(StartTest.next()).finish();
        tap(main.findViewById(R.id.btn_footer_buy_activate));
        check(StartTest.next()).finish();
    }

    /** Taps each of the screen's tabs in turn, then closes the screen. */
    private static void walkTabs(Activity screen) throws Exception {
        List<View> tabs = new ArrayList<>();
        findTabs(screen.getWindow().getDecorView(), tabs);
        for (View tab : tabs) {
            tap(tab);
            check(screen);
        }
        screen.finish();
    }

    private static void findTabs(View view, List<View> tabs) {
        if (view.getClass().getSimpleName().endsWith("TabView")) {
            tabs.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findTabs(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }

    @After
    public void resetLicense() {
        TestLicense.reset(RuntimeEnvironment.getApplication());
    }
}
