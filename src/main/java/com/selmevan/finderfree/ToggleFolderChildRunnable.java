/*
 * Deferred task that toggles the selection of one path entry in the shared FolderAdapter
 * singleton. The position it uses is captured when the task is built.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FolderAdapter;
import com.selmevan.finderfree.folder.Position;

/**
 * Selects or unselects a file's path entry at specified position.
 */
final class ToggleFolderChildRunnable implements Runnable {
    final Main activity;
    private final Position position;

    ToggleFolderChildRunnable(Main activity, Position position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        // The position is fixed when this is built and may be out of range by run time; toggleItem
        // then does nothing.
        FolderAdapter.getInstance().toggleItem(position);
    }
}
