/*
 * Makes the same openResultChildContent call as the OpenAs actions, with null where they pass a
 * fixed MIME type. The item is fixed when the runnable is built, so each run opens that same file.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FileItem;

/**
 * Opens the given file as the type of its name.
 */
final class OpenFileRunnable implements Runnable {
    final Main activity;
    private final FileItem item;

    OpenFileRunnable(Main activity, FileItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // The third argument is always null from here; only the item is passed.
        activity.openResultChildContent(item, null);
    }
}
