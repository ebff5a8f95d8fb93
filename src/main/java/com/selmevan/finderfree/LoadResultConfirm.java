/*
 * Closes dialog 38 first, then starts a new ResultLoadTask. A fresh task is built for each press
 * because an AsyncTask instance can be executed only once.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.util.Utils;

/**
 * The OK button of dialog 38: closes it, then loads the saved result.
 */
final class LoadResultConfirm implements View.OnClickListener {
    final Main activity;

    LoadResultConfirm(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.dismissDialog(activity, 38);
        new ResultLoadTask(activity).execute();
    }
}
