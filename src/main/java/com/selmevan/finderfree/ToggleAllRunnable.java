package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FolderAdapter;

/**
 * Selects or unselects all file path entries of all groups.
 */
final class ToggleAllRunnable implements Runnable {
    final Main activity;

    ToggleAllRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Checks everything unless all entries are already checked, in which case it unchecks
        // everything.
        FolderAdapter.getInstance().toggleAll();
    }
}
