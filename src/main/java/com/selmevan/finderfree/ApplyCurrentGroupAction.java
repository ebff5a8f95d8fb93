/*
 * Passes false to Main.selectResultChild, unlike ApplyAllGroupsAction, so the rule in
 * AppState.operation reaches only the long-pressed file's group.
 */
package com.selmevan.finderfree;

/**
 * Applies the chosen operation to the long-pressed file's group.
 */
final class ApplyCurrentGroupAction implements Runnable {
    final Main activity;

    ApplyCurrentGroupAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.selectResultChild(false);
    }
}
