/*
 * Replaces SystemClock.sleep with a real Thread.sleep and ties each sleeping thread to the
 * Application of the test in which it first slept. A later sleep on that thread under a different
 * Application throws, which ends the leftover thread.
 */
package com.ralrobex.funnyplay.gp;

import android.app.Application;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Test shadow: SystemClock.sleep waits as on a phone instead of jumping the looper clock ahead.
 * A thread that a finished test left sleeping (the junk screen's poll, which loops until the scan
 * answers) ends at its next sleep, so it cannot start services or post events in a later test.
 * Pooled threads (EventBus's) serve every test and are left alone.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleep extends ShadowPausedSystemClock {
    private static final ThreadLocal<Application> OWNER = new ThreadLocal<>();

    @Implementation
    protected static void sleep(long ms) {
        Application current = RuntimeEnvironment.getApplication();
        // Threads whose names start with pool- are exempt from the ownership check.
        if (!Thread.currentThread().getName().startsWith("pool-")) {
            if (OWNER.get() == null) {
                OWNER.set(current);
            } else if (OWNER.get() != current) {
                // Robolectric creates a new Application for each test, so a different one here
                // means the thread was started by an earlier test.
                throw new IllegalStateException("thread left over from a finished test");
            }
        }
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
