package com.selmevan.finderfree.ui;

import android.view.View;

/** 按钮点击处理器 */
final class ActionClickHandler implements View.OnClickListener {

    /** 对话框 */
    final SearchSettingsDialog owner;

    /** 构造 */
    private ActionClickHandler(SearchSettingsDialog dialog) {
        owner = dialog;
    }

    /** 供对话框创建 */
    ActionClickHandler(SearchSettingsDialog dialog, byte unused) {
        this(dialog);
    }

    @Override
    public final void onClick(View view) {
        // Input is committed first, so the search uses the values currently entered.
        SearchSettingsDialog.closeFileSizeChooser(owner);
        SearchSettingsDialog.showFileSizeChooser(owner);
    }
}
