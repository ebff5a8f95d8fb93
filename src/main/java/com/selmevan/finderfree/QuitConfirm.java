/*
 * Closes dialog 39 before calling Main.quit. The click's view argument is not used.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * The OK button of dialog 39: closes it, then quits.
 */
final class QuitConfirm implements View.OnClickListener {
    final Main activity;

    QuitConfirm(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.dismissDialog(activity, 39);
        activity.quit();
    }
}
