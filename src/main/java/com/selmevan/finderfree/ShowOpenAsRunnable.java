package com.selmevan.finderfree;

import com.selmevan.finderfree.util.Utils;

/**
 * Offers the types to open the long-pressed file as (dialog 26).
 */
final class ShowOpenAsRunnable implements Runnable {
    final Main activity;

    ShowOpenAsRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The code is fixed; Main.onCreateDialog builds the dialog of that id.
        Utils.showDialog(activity, 26);
    }
}
