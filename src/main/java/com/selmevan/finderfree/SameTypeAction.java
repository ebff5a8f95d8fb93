/*
 * Stores the rule code 5 before dialog 25 opens, so Main.selectResultChild finds the same-type
 * rule already set.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.util.Utils;

/**
 * Chooses checking the files of the long-pressed file's type; dialog 25 asks where to apply it.
 */
final class SameTypeAction implements Runnable {
    final Main activity;

    SameTypeAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppState.operation = 5;
        Utils.showDialog(activity, 25);
    }
}
