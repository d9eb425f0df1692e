/*
 * Measures wall-clock milliseconds since the last start call, truncated to an int.
 */
package com.dravovex.remote.util;

public class Profiler {

    private long startTime;

    public void start() {
        this.startTime = System.currentTimeMillis();
    }

    public int elapsedMillis() {
        return (int) (System.currentTimeMillis() - startTime);
    }
}
