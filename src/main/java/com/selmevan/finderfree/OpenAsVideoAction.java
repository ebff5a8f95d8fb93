/*
 * Binds a FileItem to its Main activity so that a later run call opens it through
 * openResultChildContent.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FileItem;

/**
 * Opens the given file as a video.
 */
final class OpenAsVideoAction implements Runnable {
    final Main activity;
    private final FileItem item;

    OpenAsVideoAction(Main activity, FileItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.openResultChildContent(item, "video/*");
    }
}
