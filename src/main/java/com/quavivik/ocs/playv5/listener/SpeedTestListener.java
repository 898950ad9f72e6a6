/*
 * Callbacks for a speed test on one cdn: start, result string, error.
 */
package com.quavivik.ocs.playv5.listener;

public interface SpeedTestListener {
    void onFinish(String speedString, String cdn);
    void onTestSpeedStart(String cdn);
    void onTestError(String cdn, Throwable error);
}
