/*
 * Delegates to Main.gotoPreviousGroup, the backward counterpart of NextGroupClickListener. The
 * clicked view is ignored.
 */
package com.selmevan.finderfree;

import android.view.View;

/**
 * Scrolls the result list to the previous group holding checked files.
 */
final class PreviousGroupClickListener implements View.OnClickListener {
    final Main activity;

    PreviousGroupClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.gotoPreviousGroup();
    }
}
