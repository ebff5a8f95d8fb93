/*
 * Calls requestSearch with false for the plain search, where OneClickListener passes true for the
 * one-click searches.
 */
package com.selmevan.finderfree;

import android.view.View;

/**
 * Searches, or asks first when a result is shown.
 */
final class SearchClickListener implements View.OnClickListener {
    final Main activity;

    SearchClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.requestSearch(false);
    }
}
