/*
 * Passes true to Main.selectResultChild, so the rule held in AppState.operation is applied across
 * all groups.
 */
package com.selmevan.finderfree;

/**
 * Applies the chosen operation to all groups.
 */
final class ApplyAllGroupsAction implements Runnable {
    final Main activity;

    ApplyAllGroupsAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.selectResultChild(true);
    }
}
