/*
 * Calls FolderAdapter.getInstance, then the static FolderAdapter.saveSelection with the stored
 * activity. It does both, in that order, each time it runs.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FolderAdapter;

/**
 * Saves the folder selections into the preferences.
 */
final class SaveSelectionRunnable implements Runnable {
    final Main activity;

    SaveSelectionRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FolderAdapter.getInstance();
        // Writes the full paths of all checked entries, each followed by '|', to the preferences.
        FolderAdapter.saveSelection(activity);
    }
}
