/*
 * Touch listener that ticks the dialog's custom search option whenever its edit field is touched,
 * through a static helper of the dialog.
 */
package com.selmevan.finderfree.ui;

import android.view.MotionEvent;
import android.view.View;

/** 触控处理器 */
final class CustomEditTouchListener implements View.OnTouchListener {

    /** 对话框 */
    final SearchSettingsDialog owner;

    /** 构造 */
    CustomEditTouchListener(SearchSettingsDialog dialog) {
        owner = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // This runs on every touch event, not just taps. Returning false lets the view still
        // handle the touch.
        SearchSettingsDialog.checkSearchCustom(owner);
        return false;
    }
}
