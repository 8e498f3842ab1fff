/*
 * Polls the condition for at most 15 seconds, alternating 10 ms of main-looper time with a 10 ms
 * real sleep, and fails the test on timeout.
 */
package com.welrolix.www.welrolix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: AsyncTasks finish on real background threads. */
final class Wait {
    static void until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            // Runs due main-thread callbacks before each check, so results posted from background
            // threads are seen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
