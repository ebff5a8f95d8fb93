/*
 * Hides the bubble, empties its custom container and takes the view out of the activity's window;
 * it does nothing when the bubble is already hidden.
 */
package com.selmevan.finderfree.ui;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/** 隐藏泡泡的任务 */
final class HideBubbleRunnable implements Runnable {

    @Override
    public final void run() {

        // 只有在宿主和泡泡有效，并且泡泡正在显示的时候，才执行任务
        if (BubbleManager.mActivity == null || BubbleManager.mBubbleView == null)
            Log.e(BubbleManager.TAG, "[setBubbleVisible] mActivity or mBubbleView is null");
        else if (BubbleManager.mBubbleView.getVisibility() == View.VISIBLE) {

            // Marking the view GONE first lets ShowBubbleRunnable add it again later, since that
            // task only acts on a view that is not visible.
            BubbleManager.mBubbleView.setVisibility(View.GONE);
            if (BubbleManager.mCustomLayout != null)
                BubbleManager.mCustomLayout.removeAllViews();

            final WindowManager manager = BubbleManager.mActivity.getWindowManager();

            // 删除泡泡
            try {
                manager.removeView(BubbleManager.mBubbleView);
            } catch (Exception e) {
                // Ignore because we do not know if the bubble has been added.
            }
        }
    }
}
