package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FileItem;

/**
 * Toggles the folder of the given item on the activity.
 */
final class ToggleFolderRunnable implements Runnable {
    final Main activity;
    private final FileItem item;

    ToggleFolderRunnable(Main activity, FileItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // The third argument is always null from here; only the item is passed.
        activity.openResultChildContent(item, null);
    }
}
