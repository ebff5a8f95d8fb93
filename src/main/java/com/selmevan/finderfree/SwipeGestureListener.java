/*
 * Turns horizontal flings into page switches through the owner, between the results page and the
 * other page. Every other gesture callback declines its event.
 */
package com.selmevan.finderfree;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener implements GestureDetector.OnGestureListener {
    SwipeGestureListener(final Main owner) {
        this.owner = owner;
    }

    final Main owner;

    @Override
    public final boolean onDown(final MotionEvent e) {
        // Reports the down event as unconsumed; whether later events still reach this listener
        // depends on how the detector is fed.
        return (false);
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) {
        boolean handled = false;

        // A fling with either event missing is ignored. Only positions are compared; the
        // velocities are never used.
        if (null != e1 && null != e2) {
            // Vertical travel must stay under 80 and horizontal travel must exceed 80. The swipe
            // must go rightward while results show and leftward otherwise; e.g. x from 100 to 200
            // on results calls switchResultAnimated(true).
            if (Math.abs(e2.getY() - e1.getY()) < 80.0F) {
                if (owner.isResultShowing()) {
                    if (e2.getX() - e1.getX() > 80.0F) {
                        handled = true;
                        owner.switchResultAnimated(true);
                    }
                } else {
                    if (e1.getX() - e2.getX() > 80.0F) {
                        handled = true;
                        owner.switchResultAnimated(false);
                    }
                }
            }
        }

        // True only when a switch was started.
        return (handled);
    }

    @Override
    public final void onLongPress(final MotionEvent e) {
        // Nothing
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
            final float distanceX, final float distanceY) {
        return (false);
    }

    @Override
    public final void onShowPress(final MotionEvent e) {
        // Nothing
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {
        return (false);
    }
}
