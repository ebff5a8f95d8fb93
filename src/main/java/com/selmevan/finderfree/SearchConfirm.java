/*
 * Closes dialog 36, then calls the static Main.startSearch with 0, where the one-click actions
 * pass 1 or 2.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * The OK button of dialog 36: closes it, then searches anew.
 */
final class SearchConfirm implements View.OnClickListener {
    final Main activity;

    SearchConfirm(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.dismissDialog(activity, 36);
        Main.startSearch(0);
    }
}
