package com.selmevan.finderfree;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touch events to the activity's gesture detector and cancels the view's own handling
 * when the detector consumes an event.
 */
final class GestureTouchListener implements View.OnTouchListener {
    final Main activity;

    GestureTouchListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean result;
        // Without a detector the event is left unconsumed, so the view falls back to its own touch
        // handling.
        if (activity.mGestureDetector == null) {
            Log.e(Main.logTag, "[onTouch] mGestureDetector is null");
            result = false;
        } else if (activity.mGestureDetector.onTouchEvent(event)) {
            // When the detector consumes the event, the view gets a cancel copy so its own press
            // or click handling stops instead of also firing.
            MotionEvent event2 = MotionEvent.obtain(event);
            event2.setAction(MotionEvent.ACTION_CANCEL);
            view.onTouchEvent(event2);
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
