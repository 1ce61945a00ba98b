package com.pelsavio.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Tests share one JVM: support-v4's LocalBroadcastManager keeps its one instance in a static field,
 * so a later test's application would get an earlier test's, with the receivers that test's
 * application and screens registered, and its job results would reach them. A new process starts
 * without one: an instance made for another application is forgotten before getInstance answers.
 */
@Implements(LocalBroadcastManager.class)
public class ShadowLocalBroadcasts {

    @Implementation
    protected static LocalBroadcastManager getInstance(Context context) {
        LocalBroadcastManager kept = ReflectionHelpers.getStaticField(LocalBroadcastManager.class, "mInstance");
        if (kept != null && ReflectionHelpers.getField(kept, "mAppContext") != context.getApplicationContext()) {
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        }
        return reflector(Original.class).getInstance(context);
    }

    @ForType(LocalBroadcastManager.class)
    interface Original {
        @Static
        @Direct
        LocalBroadcastManager getInstance(Context context);
    }
}
