/*
 * Calls the adapter's deleteCheckedChildren with this task as the callback. Only the failure count
 * goes to Main.finishDeleteSelected, since no group or child index is involved.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.ResultAdapter;

/**
 * Deletes the checked files (see DeleteTask).
 */
final class DeleteSelectedTask extends DeleteTask {
    DeleteSelectedTask(final Main owner) {
        super(owner);
    }

    @Override
    final int delete() {
        return (ResultAdapter.getInstance().deleteCheckedChildren(this, true));
    }

    @Override
    final void finish(final int failedCount) {
        owner.finishDeleteSelected(failedCount);
    }
}
