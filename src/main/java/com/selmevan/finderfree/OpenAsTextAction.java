/*
 * Hands the item given at construction to Main.openResultChildContent with the exact MIME type
 * text/plain, not a wildcard like the other OpenAs actions.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FileItem;

/**
 * Opens the given file as text.
 */
final class OpenAsTextAction implements Runnable {
    final Main activity;
    private final FileItem item;

    OpenAsTextAction(Main activity, FileItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.openResultChildContent(item, "text/plain");
    }
}
