package com.selmevan.finderfree;

import com.selmevan.finderfree.util.Utils;

/**
 * Asks whether to discard the long-pressed group's checked files (dialog 31).
 */
final class ConfirmDiscardGroupRunnable implements Runnable {
    final Main activity;

    ConfirmDiscardGroupRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The code is fixed; Main.onCreateDialog builds the dialog of that id.
        Utils.showDialog(activity, 31);
    }
}
