/*
 * Stores the rule code 6 before dialog 25 opens, so Main.selectResultChild finds the invert rule
 * already set.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.util.Utils;

/**
 * Chooses inverting the checks; dialog 25 asks where to apply it.
 */
final class InvertChildAction implements Runnable {
    final Main activity;

    InvertChildAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppState.operation = 6;
        Utils.showDialog(activity, 25);
    }
}
