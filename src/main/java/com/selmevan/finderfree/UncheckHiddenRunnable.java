/*
 * Deferred task that has the FolderAdapter singleton clear the selection of ignored folder
 * entries; it reads no state of its own.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FolderAdapter;

/**
 * Unselects file path entries of all ignored folders.
 */
final class UncheckHiddenRunnable implements Runnable {
    final Main activity;

    UncheckHiddenRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only unchecks entries; entries that are not ignored keep their current state.
        FolderAdapter.getInstance().uncheckHidden();
    }
}
