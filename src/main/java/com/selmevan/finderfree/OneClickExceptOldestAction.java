/*
 * Calls the static Main.startSearch with 2, the same code that ExceptOldestAction stores for the
 * except-oldest rule.
 */
package com.selmevan.finderfree;

/**
 * Searches, then checks all files but the oldest of each group.
 */
final class OneClickExceptOldestAction implements Runnable {
    final Main activity;

    OneClickExceptOldestAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Main.startSearch(2);
    }
}
