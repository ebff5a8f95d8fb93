/*
 * Only opens dialog 32 and deletes nothing here. The deletion of the long-pressed file happens
 * later, in DeleteChildConfirm, the OK button that closes that dialog.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.util.Utils;

/**
 * Runs the activity action with code 32.
 */
final class ConfirmDeleteChildRunnable implements Runnable {
    final Main activity;

    ConfirmDeleteChildRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The code is fixed; Main.onCreateDialog builds the dialog of that id.
        Utils.showDialog(activity, 32);
    }
}
