/*
 * Passing true to confirmRemoveResultChild is what sets this apart from DiscardChildConfirm, which
 * passes false. Both act on the long-pressed file after closing their dialog.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * The OK button of dialog 32: closes it, then deletes the long-pressed file.
 */
final class DeleteChildConfirm implements View.OnClickListener {
    final Main activity;

    DeleteChildConfirm(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.dismissDialog(activity, 32);
        activity.confirmRemoveResultChild(true);
    }
}
