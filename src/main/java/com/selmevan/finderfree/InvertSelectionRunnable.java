package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FolderAdapter;

/**
 * Inverts selections of all file path entries of all groups.
 */
final class InvertSelectionRunnable implements Runnable {
    final Main activity;

    InvertSelectionRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Flips each entry on its own, unlike toggleAll, which sets all entries alike.
        FolderAdapter.getInstance().invertSelection();
    }
}
