/*
 * Keeps the activity given at construction and hands each click to its showOptionMenu. Nothing
 * else happens on a click.
 */
package com.selmevan.finderfree;

import android.view.View;

/**
 * Shows the option menu of the activity when clicked.
 */
final class MenuClickListener implements View.OnClickListener {
    final Main activity;

    MenuClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; any view with this listener opens the same menu.
        activity.showOptionMenu();
    }
}
