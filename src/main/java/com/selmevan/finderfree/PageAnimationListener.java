package com.selmevan.finderfree;

import android.view.animation.Animation;

/**
 * Disables the switch button when a page animation starts and resetSwitchState when it ends.
 */
final class PageAnimationListener implements Animation.AnimationListener {
    PageAnimationListener(final Main owner) {
        this.owner = owner;
    }

    final Main owner;

    @Override
    public final void onAnimationEnd(final Animation animation) {
        owner.resetSwitchState();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
        // Nothing
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        owner.disableButtonSwitch();
    }
}
