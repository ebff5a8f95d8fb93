/*
 * Finishes a group slide by changing the result adapter and then redrawing the activity; start and
 * repeat events are ignored.
 */
package com.selmevan.finderfree;

import android.view.animation.Animation;

import com.selmevan.finderfree.folder.ResultAdapter;

/**
 * Updates a result group only after its row has slid out. groupIndex is fixed at construction,
 * so it must still name the same group when the animation ends.
 */
final class UpdateGroupAnimationListener implements Animation.AnimationListener {
    public UpdateGroupAnimationListener(final Main owner, final int groupIndex,
            final boolean deleting) {
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.deleting = deleting;
    }

    final Main owner;

    /**
     * Chosen by the caller and handed unchanged to updateGroup as its last argument.
     */
    private final boolean deleting;
    private final int groupIndex;

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // The adapter changes first so that updateResultView draws the updated groups; the second
        // argument is always true here.
        ResultAdapter.getInstance().updateGroup(groupIndex, true, deleting);

        owner.updateResultView();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
        // Nothing
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // Nothing
    }
}
