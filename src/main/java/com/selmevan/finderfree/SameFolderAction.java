/*
 * Stores the rule code 4 before dialog 25 opens, so Main.selectResultChild finds the same-folder
 * rule already set.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.util.Utils;

/**
 * Chooses checking the files in the long-pressed file's folder; dialog 25 asks where to apply it.
 */
final class SameFolderAction implements Runnable {
    final Main activity;

    SameFolderAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppState.operation = 4;
        Utils.showDialog(activity, 25);
    }
}
