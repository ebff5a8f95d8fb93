/*
 * Only opens dialog 31. Discarding the long-pressed group happens later, in DiscardGroupConfirm,
 * the OK button that closes that dialog and passes false onward.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.util.Utils;

/**
 * Runs the activity action with code 31.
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
