package com.pelsavio.tmmssuite.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelsavio.host.Pictures;
import com.pelsavio.stubserver.AccountServer;
import com.pelsavio.stubserver.ServerRule;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.login.ui.ActivatePremiumActivity;
import com.pelsavio.tmmssuite.consumer.login.ui.EulaActivity;
import com.pelsavio.tmmssuite.consumer.login.ui.EulaCheckPage;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.license.TestLicense;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The start: Robolectric creates the Application that the manifest names, then the launcher
 * activity is started from the manifest's launch intent, and every screen that it goes on to
 * without a tap is started in turn. The last screen's texts are printed and its picture is
 * written to target/start.png. The account and licence server stand-in runs on this machine where
 * the app's server settings point.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Rule
    public final ServerRule<AccountServer> server =
            new ServerRule<>(app -> new AccountServer(app.getString(R.string.tmms_domain)));

    /** The EULA accepted on the way in is a new install's state again for the next test. */
    @After
    public void resetInstall() {
        TestLicense.reset(RuntimeEnvironment.getApplication());
    }

    /** Starts the screen that the last one opened. */
    static Activity next() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** Starts the launcher and follows the screens it opens by itself; returns the last one. */
    static Activity run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (Intent next; ; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return shown;
            }
            shown = start(next);
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** The actions of the alarms set so far. */
    static Set<String> scheduledAlarms() {
        Set<String> actions = new HashSet<>();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    @Test
    public void firstRunGoesFromTheLauncherToTheEula() throws Exception {
        Activity shown = run();
        System.out.println("Screen: " + shown.getClass().getName() + " \"" + shown.getTitle() + "\"");
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        Pictures.write(root, new File("target/start.png"));
        assertEquals(EulaActivity.class, shown.getClass());
        TextView step = (TextView) shown.findViewById(R.id.eula_step);
        assertTrue(step.isShown() && step.getText().toString().equals(shown.getString(R.string.eula_summary)));
        CharSequence link = ((TextView) shown.findViewById(R.id.tv_eula_link)).getText();
        assertEquals(1, ((Spanned) link).getSpans(0, link.length(), URLSpan.class).length);
    }

    @Test
    public void acceptingTheEulaLeadsToTheMainScreen() throws Exception {
        Activity eula = run();
        assertFalse(PreferenceHelper.getInstance(eula).getEulaAccepted());
        eula.findViewById(R.id.btn_eula_agree).performClick();
        assertTrue(eula.findViewById(R.id.help_improve_step).isShown() && !eula.findViewById(R.id.eula_step).isShown());
        eula.findViewById(R.id.btn_eula_agree).performClick();

        Activity check = next();
        assertEquals(EulaCheckPage.class, check.getClass());
        View proceed = check.findViewById(R.id.btn_eula_check_continue);
        ((CheckBox) check.findViewById(R.id.cb_eula_check_first)).setChecked(true);
        proceed.performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ((CheckBox) check.findViewById(R.id.cb_eula_check_second)).setChecked(true);
        proceed.performClick();

        Activity activate = next();
        assertEquals(ActivatePremiumActivity.class, activate.getClass());
        assertFalse(scheduledAlarms().contains("com.pelsavio.tmmssuite.NOTICE_LICENCE"));
        activate.findViewById(R.id.btn_activate_premium_continue).performClick();
        assertTrue(PreferenceHelper.getInstance(activate).getEulaAccepted());
        assertTrue(scheduledAlarms().contains("com.pelsavio.tmmssuite.NOTICE_LICENCE"));
        assertEquals(TmmsSuiteComMainEntry.class, next().getClass());
    }

    @Test
    public void decliningTheEulaLeavesItUnaccepted() throws Exception {
        Activity eula = run();
        eula.findViewById(R.id.btn_eula_decline).performClick();
        assertTrue(eula.isFinishing());
        assertFalse(PreferenceHelper.getInstance(eula).getEulaAccepted());
    }
}
