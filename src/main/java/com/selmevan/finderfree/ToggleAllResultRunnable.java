/*
 * Deferred task that forwards to the activity's check-or-uncheck-all action; all of the logic
 * lives in the activity.
 */
package com.selmevan.finderfree;

/**
 * Checks or unchecks all files of the result.
 */
final class ToggleAllResultRunnable implements Runnable {
    final Main activity;

    ToggleAllResultRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Holds no state besides the activity, so one instance can be posted repeatedly.
        activity.toggleAllResult();
    }
}
