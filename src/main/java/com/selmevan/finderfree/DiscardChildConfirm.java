/*
 * Passes false to confirmRemoveResultChild, the discard half of the call that DeleteChildConfirm
 * makes with true. Dialog 33, opened by ResultChildDiscardAction, is closed first.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * The OK button of dialog 33: closes it, then discards the long-pressed file.
 */
final class DiscardChildConfirm implements View.OnClickListener {
    final Main activity;

    DiscardChildConfirm(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.dismissDialog(activity, 33);
        activity.confirmRemoveResultChild(false);
    }
}
