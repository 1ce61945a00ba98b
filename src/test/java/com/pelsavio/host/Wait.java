package com.pelsavio.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Test code only: waits for work that the app does on threads of its own, looking again every
 * 50 ms for up to a minute. The looping forms run the main looper's due tasks before each look (or
 * move its clock on by a step, for work posted with a delay), as a device's main thread goes on
 * running; the others leave the main looper as it is.
 */
public final class Wait {

    private static final long LIMIT_MILLIS = 60000;
    private static final long PAUSE_MILLIS = 50;

    private Wait() {
    }

    /** Waits until the condition holds; answers whether it did in time. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        return poll(null, holds(condition)) != null;
    }

    /** The first answer of the lookup that is not null; null if none comes in time. */
    public static <T> T forValue(Supplier<T> lookup) throws InterruptedException {
        return poll(null, lookup);
    }

    public static boolean untilLooping(BooleanSupplier condition) throws InterruptedException {
        return poll(Duration.ZERO, holds(condition)) != null;
    }

    public static boolean untilLooping(Duration step, BooleanSupplier condition) throws InterruptedException {
        return poll(step, holds(condition)) != null;
    }

    public static <T> T forValueLooping(Supplier<T> lookup) throws InterruptedException {
        return poll(Duration.ZERO, lookup);
    }

    private static Supplier<Boolean> holds(BooleanSupplier condition) {
        return () -> condition.getAsBoolean() ? Boolean.TRUE : null;
    }

    /** step: null leaves the main looper alone, zero runs its due tasks, more moves its clock on. */
    private static <T> T poll(Duration step, Supplier<T> lookup) throws InterruptedException {
        long end = System.currentTimeMillis() + LIMIT_MILLIS;
        while (true) {
            if (step != null && step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else if (step != null) {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            T value = lookup.get();
            if (value != null || System.currentTimeMillis() > end) {
                return value;
            }
            Thread.sleep(PAUSE_MILLIS);
        }
    }
}
