/*
 * Only shows dialog 35. The discard happens when its OK button, DiscardSelectedConfirm, calls
 * confirmRemoveSelected with false.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * Asks whether to discard the checked files from the result.
 */
final class ExcludeClickListener implements View.OnClickListener {
    final Main activity;

    ExcludeClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.showDialog(activity, 35);
    }
}
