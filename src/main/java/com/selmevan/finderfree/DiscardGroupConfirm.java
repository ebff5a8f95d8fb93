/*
 * Passes false to confirmRemoveResultGroup, the discard half of the call that DeleteGroupConfirm
 * makes with true. Dialog 31, opened by ConfirmDiscardGroupRunnable, is closed first.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * The OK button of dialog 31: closes it, then discards the long-pressed group.
 */
final class DiscardGroupConfirm implements View.OnClickListener {
    final Main activity;

    DiscardGroupConfirm(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.dismissDialog(activity, 31);
        activity.confirmRemoveResultGroup(false);
    }
}
