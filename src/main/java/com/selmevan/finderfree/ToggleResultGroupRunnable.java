/*
 * Deferred task that hands one captured result group to the activity's group toggle, so the change
 * in check state happens only when the task runs.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.SizedItem;

/**
 * Checks or unchecks the given result group.
 */
final class ToggleResultGroupRunnable implements Runnable {
    final Main activity;
    private final SizedItem item;

    ToggleResultGroupRunnable(Main activity, SizedItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // The item is fixed when the runnable is built, so every run applies that same item.
        activity.toggleResultGroup(item);
    }
}
