/*
 * Delegates to Main.gotoNextGroup, the forward counterpart of PreviousGroupClickListener. The
 * clicked view itself is not used.
 */
package com.selmevan.finderfree;

import android.view.View;

/**
 * Scrolls the result list to the next group holding checked files.
 */
final class NextGroupClickListener implements View.OnClickListener {
    final Main activity;

    NextGroupClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.gotoNextGroup();
    }
}
