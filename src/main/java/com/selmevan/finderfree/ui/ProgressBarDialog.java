/*
 * Shows a non-cancelable progress dialog with a message, a bar, a percent label and a label with
 * the done count and the total. updateProgress sets all four at once, and advanceProgress steps
 * the bar's own progress by one while keeping its max.
 */
package com.selmevan.finderfree.ui;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmevan.finderfree.R;
import com.selmevan.finderfree.util.FormatUtil;

/** 定义提供带有进度条的对话框 */
public final class ProgressBarDialog extends BaseDialog {

    /** 消息标签 */
    private TextView messageText;

    /** 进度条 */
    private ProgressBar progressBar;

    /** 完成百分比 */
    private TextView percentText;

    /** 完成总数 */
    private TextView totalText;

    /** 创建对话 */
    public ProgressBarDialog(Context parent) {
        super(parent, R.style.NormalDialog, 13);
        // The layout must come before the lookups below.
        setContentView(R.layout.dialog_progressbar);

        // 收集子元素
        messageText = (TextView)findViewById(R.id.text_message);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        percentText = (TextView)findViewById(R.id.text_percent);
        totalText = (TextView)findViewById(R.id.text_total);

        // The user cannot close this dialog, so callers must dismiss it when the work ends.
        setCancelable(false);
        setOnCancelListener(null);  // CAUTION: can not cancel
    }

    /** 自动刷新进度。 */
    public final void advanceProgress(String message /* 新的消息 */) {
        // Example: with max 10 and progress 9 this sets 10; a further call asks for 11, which
        // fails the range check, so nothing changes, not even the message.
        if (progressBar != null)
            updateProgress(message, progressBar.getMax(), progressBar.getProgress() + 1);
    }

    /** 刷新进度。 */
    public final void updateProgress(String message /* 新的消息 */,
            int total /* 要完成的总数 */,
            int progress /* 完成的总数 */) {

        // 确保可用
        if (messageText == null ||
                progressBar == null ||
                percentText == null ||
                totalText == null ||
                total < 0 ||
                progress < 0 ||
                progress > total)
            ;
        else {

            // 设置消息
            messageText.setText(message);

            // 刷新进度条
            progressBar.setMax(total);
            // The max is set before the progress, so a value above the old max is not clamped.
            progressBar.setProgress(progress);

            // 更新百分比
            long scaledProgress = progress * 100;
            // Progress is scaled by 100 first, so 3 of 4 passes 300 and 4 to the formatter.
            percentText.setText(FormatUtil.formatDecimalRatio(scaledProgress, total, "%"));

            // 更新总数
            totalText.setText(FormatUtil.formatPair(total, progress, " / "));
        }
    }
}
