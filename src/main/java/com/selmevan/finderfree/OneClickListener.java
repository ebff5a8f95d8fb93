/*
 * Calls requestSearch with true, where SearchClickListener passes false. The flag selects the
 * one-click path over the plain search.
 */
package com.selmevan.finderfree;

import android.view.View;

/**
 * Offers the one-click searches.
 */
final class OneClickListener implements View.OnClickListener {
    final Main activity;

    OneClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.requestSearch(true);
    }
}
