/*
 * Key listener for the dialog's custom edit field: a confirm key ticks the dialog's custom search
 * option, and the key still reaches the field.
 */
package com.selmevan.finderfree.ui;

import android.view.KeyEvent;
import android.view.View;

import com.selmevan.finderfree.util.Utils;

/** 键盘事件处理器 */
final class CustomEditKeyListener implements View.OnKeyListener {

    /** 对话框 */
    final SearchSettingsDialog owner;

    /** 构造 */
    CustomEditKeyListener(SearchSettingsDialog dialog) {
        owner = dialog;
    }

    /**
     * isConfirmKey accepts key-down only, so one press ticks the option once and not again on
     * release.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only confirm keys tick the custom box. Returning false always leaves the key to the
        // view's own handling.
        if (Utils.isConfirmKey(keyCode, event))
            SearchSettingsDialog.checkSearchCustom(owner);
        return false;
    }
}
