/*
 * Keeps the group and child indexes from construction and hands them, with this task as the
 * progress callback, to the adapter's deleteCheckedChild. The same indexes and the failure count
 * then go to Main.finishDeleteChild.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.ResultAdapter;

/**
 * Deletes one file of a group (see DeleteTask).
 */
final class DeleteChildTask extends DeleteTask {
    DeleteChildTask(final Main owner, final int groupIndex, final int childIndex) {
        super(owner);
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    private final int groupIndex, childIndex;

    @Override
    final int delete() {
        // Passing this lets the adapter report progress through dispatch.
        return (ResultAdapter.getInstance().deleteCheckedChild(this, true, groupIndex, childIndex));
    }

    @Override
    final void finish(final int failedCount) {
        owner.finishDeleteChild(groupIndex, childIndex, failedCount);
    }
}
