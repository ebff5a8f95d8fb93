/*
 * Base for full-window dialogs. It sets the given layout, writes the caption into text_title,
 * makes image_icon cancel the dialog and applies a translucent window animation. It then lets the
 * subclass fill its content through initContent.
 */
package com.selmevan.finderfree.ui;

import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selmevan.finderfree.R;

/** 定义一地窗口对话框。 */
public abstract class WindowDialog extends BaseDialog {

    /** 创建一个窗口对话框。 */
    public WindowDialog(Context context, int content, String caption, int id /* 对话框的 ID */) {
        // initContent runs inside this constructor, before any subclass field initializers, so
        // subclasses must not rely on their own fields there.
        super(context, R.style.NormalWindow, id);

        // 应用窗口样式
        setContentView(content);

        // 设置标题
        TextView text = (TextView)findViewById(R.id.text_title);
        // A layout without these ids only logs, and the dialog still opens.
        if (text == null)
            Log.e(TAG, "[initDialog] text_title is null");
        else
            text.setText(caption);

        // 设置关闭事件
        ImageButton button = (ImageButton)findViewById(R.id.image_icon);
        if (button == null)
            Log.e(TAG, "[initDialog] image_icon is null");
        else
            button.setOnClickListener(new CancelClickListener(this));

        // 使用半透明的窗口动画
        Window window = getWindow();
        if (window == null)
            Log.e(TAG, "[initDialog] window is null");
        else
            window.setWindowAnimations(android.R.style.Animation_Translucent);

        // 初始化内容
        initContent(context);
    }

    /** 初始化内容。 */
    public abstract void initContent(Context context);

    /** 调试用 */
    private static final String TAG =
            WindowDialog.class.getSimpleName();
}
