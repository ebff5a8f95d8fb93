/*
 * Hands the group index, with this task as the progress callback, to the adapter's
 * deleteCheckedInGroup. It then reports the same index and the failure count to
 * Main.finishDeleteGroup.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.ResultAdapter;

/**
 * Deletes the files of a group (see DeleteTask).
 */
final class DeleteGroupTask extends DeleteTask {
    DeleteGroupTask(final Main owner, final int groupIndex) {
        super(owner);
        this.groupIndex = groupIndex;
    }

    private final int groupIndex;

    @Override
    final int delete() {
        return (ResultAdapter.getInstance().deleteCheckedInGroup(this, true, groupIndex));
    }

    @Override
    final void finish(final int failedCount) {
        owner.finishDeleteGroup(groupIndex, failedCount);
    }
}
