/*
 * Passes true to confirmRemoveSelected, where DiscardSelectedConfirm passes false for the same
 * checked files. Dialog 34 is closed before that call.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * The OK button of dialog 34: closes it, then deletes the checked files.
 */
final class DeleteSelectedConfirm implements View.OnClickListener {
    final Main activity;

    DeleteSelectedConfirm(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.dismissDialog(activity, 34);
        activity.confirmRemoveSelected(true);
    }
}
