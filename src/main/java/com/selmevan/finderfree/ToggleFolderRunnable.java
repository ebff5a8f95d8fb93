package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.HashedItem;

/**
 * Toggles the folder of the given item on the activity.
 */
final class ToggleFolderRunnable implements Runnable {
    final Main activity;
    private final HashedItem item;

    ToggleFolderRunnable(Main activity, HashedItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // The third argument is always null from here; only the item is passed.
        Main.toggleFolder(activity, item, null);
    }
}
