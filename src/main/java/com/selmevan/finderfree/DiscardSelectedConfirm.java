/*
 * Passes false to confirmRemoveSelected, the discard half of the call that DeleteSelectedConfirm
 * makes with true. Dialog 35, opened by ExcludeClickListener, is closed first.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * The OK button of dialog 35: closes it, then discards the checked files.
 */
final class DiscardSelectedConfirm implements View.OnClickListener {
    final Main activity;

    DiscardSelectedConfirm(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.dismissDialog(activity, 35);
        activity.confirmRemoveSelected(false);
    }
}
