package com.selmevan.finderfree;

import android.view.animation.Animation;

import com.selmevan.finderfree.folder.ResultAdapter;

/**
 * Updates a result group only after its animation has ended. groupIndex is fixed at construction,
 * so it must still name the same group when the animation ends.
 */
final class ExpandAnimationListener implements Animation.AnimationListener {
    public ExpandAnimationListener(final Main owner, final int groupIndex,
            final boolean expanded) {
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.expanded = expanded;
    }

    final Main owner;

    private final boolean expanded;
    private final int groupIndex;

    @Override
    public final void onAnimationEnd(final Animation animation) {
        ResultAdapter.getInstance().removeGroup(groupIndex, true, expanded);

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
