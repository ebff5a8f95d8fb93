package com.selmevan.finderfree;

import android.content.DialogInterface;

import com.selmevan.finderfree.folder.ResultAdapter;

/**
 * Stops the running work of the result adapter when the dialog is canceled.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    final Main activity;

    CancelListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The dialog argument is unused; cancelling only raises the stop flag on the shared result
        // adapter.
        ResultAdapter.getInstance().setStopped(true);
    }
}
