/*
 * Deferred task that asks the activity to toggle the result entry at a position fixed when the
 * task is created; the activity does all the work.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.Position;

/**
 * Toggles the item at the given position on the activity.
 */
final class ToggleResultChildRunnable implements Runnable {
    final Main activity;
    private final Position position;

    ToggleResultChildRunnable(Main activity, Position position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        // Unlike ToggleFolderChildRunnable, this goes through the activity instead of calling the folder
        // adapter directly.
        activity.toggleResultChild(position);
    }
}
