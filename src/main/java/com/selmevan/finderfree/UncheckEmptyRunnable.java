/*
 * Deferred task that has the FolderAdapter singleton clear the selection of every empty folder's
 * path entry when it runs.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FolderAdapter;

/**
 * Unselects file path entries of all empty folders.
 */
final class UncheckEmptyRunnable implements Runnable {
    final Main activity;

    UncheckEmptyRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Folders that cannot be listed count as empty and are unchecked too.
        FolderAdapter.getInstance().uncheckEmpty();
    }
}
