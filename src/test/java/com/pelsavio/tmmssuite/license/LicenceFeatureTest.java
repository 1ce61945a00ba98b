package com.pelsavio.tmmssuite.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A paid feature is open only with a paid licence in force; what the code treats as free (threat
 * scan, the optimizer itself) stays open without one.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceFeatureTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetLicence() {
        TestLicense.reset(context);
    }

    @Test
    public void anExpiredLicenceClosesAPaidFeatureAndAFullOneOpensIt() {
        TestLicense.expired(context);
        assertFalse(FeatureAccess.isFeatureAllowed(context, FeatureId.SURF_SECURITY));
        assertTrue(FeatureAccess.isFeatureAllowed(context, FeatureId.THREAT_SCAN));

        TestLicense.full(context);
        assertTrue(FeatureAccess.isFeatureAllowed(context, FeatureId.SURF_SECURITY));
    }

    @Test
    public void theFirstRunWithoutAServerLicenceOpensNoPaidFeature() {
        TestLicense.reset(context);
        PreferenceHelper.getInstance(context).setEulaAccepted(true);

        assertFalse(FeatureAccess.isFeatureAllowed(context, FeatureId.PRIVACY_SCAN));
        assertFalse(FeatureAccess.isFeatureAllowed(context, FeatureId.OPTIMIZER_SMART_POWER_SAVER));
        assertTrue(FeatureAccess.isFeatureAllowed(context, FeatureId.OPTIMIZER));
    }
}
