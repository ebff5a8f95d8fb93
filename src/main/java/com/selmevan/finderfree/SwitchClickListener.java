/*
 * Click handler that passes the activity's current result-showing state straight to its animated
 * switch, so the activity alone decides which page comes next.
 */
package com.selmevan.finderfree;

import android.view.View;

/**
 * Toggles the result view of the activity when clicked.
 */
final class SwitchClickListener implements View.OnClickListener {
    final Main activity;

    SwitchClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each click reads the showing state afresh; no state is tracked in this listener.
        activity.switchResultAnimated(activity.isResultShowing());
    }
}
