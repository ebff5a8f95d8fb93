/*
 * Dialog 37 is dismissed before the search is cancelled. cancelSearchTask is static on Main, so
 * the stored activity is used only to close the dialog.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * The OK button of dialog 37: closes it, then stops the running search.
 */
final class CancelSearchConfirm implements View.OnClickListener {
    final Main activity;

    CancelSearchConfirm(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.dismissDialog(activity, 37);
        Main.cancelSearchTask();
    }
}
