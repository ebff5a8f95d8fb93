/*
 * Stores the rule code 1 before dialog 25 opens, so the rule that this dialog applies through
 * Main.selectResultChild is already set when it appears.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.util.Utils;

/**
 * Chooses checking all files but the newest; dialog 25 asks where to apply it.
 */
final class ExceptNewestAction implements Runnable {
    final Main activity;

    ExceptNewestAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppState.operation = 1;
        Utils.showDialog(activity, 25);
    }
}
