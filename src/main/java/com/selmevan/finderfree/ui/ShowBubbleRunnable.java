/*
 * Adds the bubble view to the activity's window as a full-width overlay centred at the top, offset
 * by the anchor. It does this only when the bubble is not already visible.
 */
package com.selmevan.finderfree.ui;

import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selmevan.finderfree.util.Utils;

/** 显示泡泡的任务 */
final class ShowBubbleRunnable implements Runnable {

    @Override
    public final void run() {

        // 只有在宿主和泡泡有效，并且泡泡尚未显示的时候，才执行任务
        if (BubbleManager.mActivity == null || BubbleManager.mBubbleView == null)
            Log.e(BubbleManager.TAG, "[setBubbleVisible] mActivity or mBubbleView is null");
        else if (BubbleManager.mBubbleView.getVisibility() != View.VISIBLE) {

            // The view is marked visible before the add, so a second queued show finds it visible
            // and does not add it again.
            BubbleManager.mBubbleView.setVisibility(View.VISIBLE);

            final WindowManager manager = BubbleManager.mActivity.getWindowManager();

            // 删除泡泡
            try {
                // Removing first keeps addView from failing on a view that is still attached from
                // an earlier show.
                manager.removeView(BubbleManager.mBubbleView);
            } catch (Exception e) {
                // Ignore because we do not know if the bubble has been added.
            }

            // 设置泡泡的显示位置
            try {
                // FLAG_NOT_FOCUSABLE keeps key input with the activity while the bubble is up.
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);
                params.gravity = Gravity.CENTER | Gravity.TOP;
                params.windowAnimations = android.R.style.Animation_Toast;
                // The vertical offset comes from the anchor; with TOP gravity it counts down from
                // the top edge.
                params.y = Utils.getAnchorOffset(BubbleManager.mAnchor);
                // The full screen width replaces the WRAP_CONTENT width set in the constructor.
                params.width = Utils.getScreenWidth(manager);

                // 显示泡泡
                manager.addView(BubbleManager.mBubbleView, params);
            } catch (Exception e) {
                // A bubble that could not be shown is marked hidden again, so a later show retries.
                BubbleManager.mBubbleView.setVisibility(View.GONE);
            }
        }
    }
}
