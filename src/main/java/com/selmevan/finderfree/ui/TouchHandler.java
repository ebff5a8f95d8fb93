package com.selmevan.finderfree.ui;

import android.view.MotionEvent;
import android.view.View;

/** 触控处理器 */
final class TouchHandler implements View.OnTouchListener {

    /** 对话框 */
    final SearchSettingsDialog owner;

    /** 构造 */
    private TouchHandler(SearchSettingsDialog dialog) {
        owner = dialog;
    }

    /** 供对话框创建 */
    TouchHandler(SearchSettingsDialog dialog, byte unused) {
        this(dialog);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // This runs on every touch event, not just taps. Returning false lets the view still
        // handle the touch.
        SearchSettingsDialog.setEditSearchCustomTyped(owner);
        return false;
    }
}
