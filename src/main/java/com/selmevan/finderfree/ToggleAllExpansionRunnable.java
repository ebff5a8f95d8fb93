/*
 * Deferred task that expands or collapses every group of the activity's result list through a
 * static ResultAdapter call. It passes on the group index of a position captured at construction.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.Position;
import com.selmevan.finderfree.folder.ResultAdapter;

/**
 * Expands or collapses all groups of the result list, then selects the group at the given position.
 */
final class ToggleAllExpansionRunnable implements Runnable {
    final Main activity;
    private final Position position;

    /**
     * The position is only read when the task runs, so it must still name the intended group at
     * that time.
     */
    ToggleAllExpansionRunnable(Main activity, Position position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        ResultAdapter.getInstance();
        // Only the group index is passed on; the child index of the position has no effect on
        // which groups are toggled.
        ResultAdapter.toggleAllGroups(activity.mListResult, position.groupIndex);
    }
}
