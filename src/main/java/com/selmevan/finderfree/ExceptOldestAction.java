/*
 * Stores the rule code 2 before dialog 25 opens, so Main.selectResultChild finds the except-oldest
 * rule already set when the dialog applies it.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.util.Utils;

/**
 * Chooses checking all files but the oldest; dialog 25 asks where to apply it.
 */
final class ExceptOldestAction implements Runnable {
    final Main activity;

    ExceptOldestAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppState.operation = 2;
        Utils.showDialog(activity, 25);
    }
}
