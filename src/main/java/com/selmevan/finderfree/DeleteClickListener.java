/*
 * Only shows dialog 34. The deletion runs when its OK button, DeleteSelectedConfirm, calls
 * confirmRemoveSelected with true.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * Asks whether to delete the checked files.
 */
final class DeleteClickListener implements View.OnClickListener {
    final Main activity;

    DeleteClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.showDialog(activity, 34);
    }
}
