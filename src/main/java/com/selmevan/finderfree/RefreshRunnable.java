package com.selmevan.finderfree;

/**
 * Refreshes main screen views.
 */
final class RefreshRunnable implements Runnable {
    final Main activity;

    RefreshRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Holds no state besides the activity, so one instance can be posted repeatedly.
        activity.toggleAllResult();
    }
}
