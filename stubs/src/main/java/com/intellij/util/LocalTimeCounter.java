// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.util;

import java.util.concurrent.atomic.AtomicLong;

public class LocalTimeCounter {
    private static final AtomicLong COUNTER = new AtomicLong();

    /** A stamp that grows with every call. */
    public static long currentTime() {
        return COUNTER.incrementAndGet();
    }
}
