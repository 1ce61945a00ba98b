package com.pelsavio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.function.Predicate;

/**
 * Test code only: among the services or activities that the app has asked to start since the last
 * look, the first one wanted; those before it are passed over. Null if none is.
 */
public final class Started {

    private Started() {
    }

    public static Intent service(Application app, Class<?> type) {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedService();
        } while (next != null && !isOf(next, type));
        return next;
    }

    public static Intent activity(Application app, Class<?> type) {
        return activity(app, next -> isOf(next, type));
    }

    public static Intent activity(Application app, Predicate<Intent> wanted) {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !wanted.test(next));
        return next;
    }

    private static boolean isOf(Intent intent, Class<?> type) {
        return intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
    }
}
