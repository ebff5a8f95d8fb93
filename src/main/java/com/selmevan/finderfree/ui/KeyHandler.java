package com.selmevan.finderfree.ui;

import android.view.KeyEvent;
import android.view.View;

import com.selmevan.finderfree.util.Utils;

/** 键盘事件处理器 */
final class KeyHandler implements View.OnKeyListener {

    /** 对话框 */
    final SearchSettingsDialog owner;

    /** 构造 */
    private KeyHandler(SearchSettingsDialog dialog) {
        owner = dialog;
    }

    /** 供对话框创建 */
    KeyHandler(SearchSettingsDialog dialog, byte unused) {
        // The byte argument only selects this constructor; its value is never read.
        this(dialog);
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only confirm keys trigger prepareItems. Returning false always leaves the key to the
        // view's own handling.
        if (Utils.isConfirmKey(keyCode, event))
            SearchSettingsDialog.setEditSearchCustomTyped(owner);
        return false;
    }
}
