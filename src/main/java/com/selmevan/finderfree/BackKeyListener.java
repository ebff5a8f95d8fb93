package com.selmevan.finderfree;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selmevan.finderfree.util.Utils;

/**
 * Consumes the BACK key of a dialog and runs an action of the activity instead.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    final Main activity;

    BackKeyListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result;
        // Only the BACK key is consumed; returning true stops the dialog from handling it, while
        // other keys reach the dialog's default handling.
        if (Utils.isBackKey(keyCode)) {
            Utils.showDialog(activity, 37);
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
