/*
 * Only shows dialog 33. The discard runs when its OK button, DiscardChildConfirm, calls
 * confirmRemoveResultChild with false.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.util.Utils;

/**
 * Asks whether to discard the long-pressed file.
 */
final class ResultChildDiscardAction implements Runnable {
    final Main activity;

    ResultChildDiscardAction(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Utils.showDialog(activity, 33);
    }
}
