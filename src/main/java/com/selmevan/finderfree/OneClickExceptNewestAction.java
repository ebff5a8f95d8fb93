/*
 * Calls the static Main.startSearch with 1, the same code that ExceptNewestAction stores for the
 * except-newest rule.
 */
package com.selmevan.finderfree;

/**
 * Searches, then checks all files but the newest of each group.
 */
final class OneClickExceptNewestAction implements Runnable {
    final Main activity;

    OneClickExceptNewestAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Main.startSearch(1);
    }
}
