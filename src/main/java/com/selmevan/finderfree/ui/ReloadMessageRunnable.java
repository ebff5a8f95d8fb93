/*
 * Switches the bubble to message mode, copying the stored text and choosing the icon from the
 * stored message type.
 */
package com.selmevan.finderfree.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevan.finderfree.R;

/** 重置消息的任务 */
final class ReloadMessageRunnable implements Runnable {

    @Override
    public final void run() {

        // Both containers are needed because this task toggles them together.
        if (BubbleManager.mMessageLayout == null ||
                BubbleManager.mCustomLayout == null)
            Log.e(BubbleManager.TAG, "[reloadMessageView] mMessageLayout or mCustomLayout is null");
        else {

            // 重置消息视图的内容
            TextView text = (TextView)BubbleManager.mMessageLayout.findViewById(R.id.text_message);
            if (text != null)
                text.setText(BubbleManager.mMessageText);

            // 重置消息的图标，1 为普通消息，2 为错误消息
            int infoVisibility = BubbleManager.mMessageType == 1 ? View.VISIBLE : View.GONE;
            ImageView imageView = (ImageView)BubbleManager.mMessageLayout.findViewById(R.id.image_info);
            if (imageView != null)
                imageView.setVisibility(infoVisibility);

            int errorVisibility = BubbleManager.mMessageType == 2 ? View.VISIBLE : View.GONE;
            imageView = (ImageView)BubbleManager.mMessageLayout.findViewById(R.id.image_error);
            if (imageView != null)
                imageView.setVisibility(errorVisibility);

            // 隐藏自定义视图容器，并显示消息的布局
            BubbleManager.mMessageLayout.setVisibility(View.VISIBLE);
            // Hiding the custom container keeps a previous custom view from showing next to the
            // message.
            BubbleManager.mCustomLayout.setVisibility(View.GONE);
        }
    }
}
