/*
 * Shows a single message that the user cannot dismiss, with text that can be replaced while it is
 * open.
 */
package com.selmevan.finderfree.ui;

import android.content.Context;
import android.widget.TextView;

import com.selmevan.finderfree.R;

/** 定义提供消息输出的对话框 */
public final class MessageDialog extends BaseDialog {

    /** 消息标签 */
    private TextView messageText;

    /** 创建对话 */
    public MessageDialog(Context activity, int id /* 对话标识 */, String firstMessage /* 消息的默认内容 */) {
        super(activity, R.style.NormalDialog, id);
        // The layout must be set before text_message is looked up.
        setContentView(R.layout.dialog_progress);

        // 收集子元素
        messageText = (TextView)findViewById(R.id.text_message);

        // Together with the back-key interception in BaseDialog, this leaves the user no way to
        // close it, so code must dismiss it.
        setCancelable(false);
        setOnCancelListener(null);  // CAUTION: can not cancel

        // 初始值应放到最后设置
        setMessage(firstMessage);
    }

    /** 设置消息。 */
    public final void setMessage(String message /* 新的消息 */) {
        if (messageText != null)
            messageText.setText(message);
    }
}
