/*
 * Wraps the shared folder adapter's restoreSelection in a Runnable, passing the held activity as
 * the context for the preferences.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FolderAdapter;

/**
 * Restores selections of folders of previous state.
 */
final class RestoreSelectionRunnable implements Runnable {
    final Main activity;

    RestoreSelectionRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FolderAdapter.getInstance().restoreSelection(activity);
    }
}
