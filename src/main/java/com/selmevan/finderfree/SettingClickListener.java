/*
 * Only shows dialog 1 on the stored activity. The click's view argument is ignored.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * Opens the search settings.
 */
final class SettingClickListener implements View.OnClickListener {
    final Main activity;

    SettingClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.showDialog(activity, 1);
    }
}
