/*
 * Switches the bubble to custom content, putting the stored view in the custom container in place
 * of the message area.
 */
package com.selmevan.finderfree.ui;

import android.util.Log;
import android.view.View;

/** 重置自定义视图的任务 */
final class ReloadCustomRunnable implements Runnable {

    @Override
    public final void run() {

        if (BubbleManager.mMessageLayout == null ||
                BubbleManager.mCustomLayout == null)
            Log.e(BubbleManager.TAG, "[reloadCustomView] mMessageLayout or mCustomLayout is null");
        else {

            // 隐藏消息视图容器，并显示自定义的布局
            BubbleManager.mMessageLayout.setVisibility(View.GONE);
            // Old content is removed first, so the container holds only the latest view.
            BubbleManager.mCustomLayout.removeAllViews();
            BubbleManager.mCustomLayout.addView(BubbleManager.mCustomView);
            BubbleManager.mCustomLayout.setVisibility(View.VISIBLE);
        }
    }
}
