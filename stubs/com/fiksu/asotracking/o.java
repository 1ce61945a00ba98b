// Stand-in for the Fiksu ASO tracking SDK entry point (com.fiksu.asotracking.o); sends nothing
// over a network.
package com.fiksu.asotracking;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class o {
    private static Application application;

    public static void a(Application app) {
        application = app;
    }

    public static void a(Context context, p event, double value, String currency) {
        Log.v("Fiksu", "event not sent (stand-in): " + event + " " + value + " " + currency);
    }
}
