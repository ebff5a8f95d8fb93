package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.SizedItem;

/**
 * Applies the given item on the activity.
 */
final class ApplyRunnable implements Runnable {
    final Main activity;
    private final SizedItem item;

    ApplyRunnable(Main activity, SizedItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // The item is fixed when the runnable is built, so every run applies that same item.
        activity.toggleResultGroup(item);
    }
}
