/*
 * Deferred task that opens or closes one group of the activity's result list through a static
 * ResultAdapter call. It passes the group index of a position captured at construction.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.Position;
import com.selmevan.finderfree.folder.ResultAdapter;

/**
 * Toggles the expansion of the result list group at the given position.
 */
final class ToggleGroupExpansionRunnable implements Runnable {
    final Main activity;
    private final Position position;

    /**
     * A null position is accepted here, but running the task then throws a NullPointerException.
     */
    ToggleGroupExpansionRunnable(Main activity, Position position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        ResultAdapter.getInstance();
        // Only the group index of the position is used here; its child index has no effect on
        // which group is toggled.
        ResultAdapter.toggleGroupExpansion(activity.mListResult, position.groupIndex);
    }
}
