/*
 * Passes true to confirmRemoveResultGroup, where DiscardGroupConfirm passes false. Both close
 * their own dialog first and then act on the long-pressed group.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * The OK button of dialog 30: closes it, then deletes the long-pressed group's files.
 */
final class DeleteGroupConfirm implements View.OnClickListener {
    final Main activity;

    DeleteGroupConfirm(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.dismissDialog(activity, 30);
        activity.confirmRemoveResultGroup(true);
    }
}
