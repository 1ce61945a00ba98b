// Stand-in for the Facebook SDK's com.facebook.Settings (install tracking), with the one member
// the callers use. The Facebook SDK is an outside sign-in/tracking service: this stand-in never
// contacts it and never signs in.
package com.facebook;

import android.content.Context;

public final class Settings {

    private Settings() {
    }

    /** The SDK would report the app install to Facebook here; the stand-in reports nothing. */
    public static void publishInstallAsync(Context context, String applicationId) {
    }
}
