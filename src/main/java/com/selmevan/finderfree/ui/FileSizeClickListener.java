/*
 * Click listener for the file size button that reopens the dialog's file size chooser; both steps
 * go through static helpers of the dialog.
 */
package com.selmevan.finderfree.ui;

import android.view.View;

/** 按钮点击处理器 */
final class FileSizeClickListener implements View.OnClickListener {

    /** 对话框 */
    final SearchSettingsDialog owner;

    /** 构造 */
    FileSizeClickListener(SearchSettingsDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A chooser still open is closed before a new one opens.
        SearchSettingsDialog.closeFileSizeChooser(owner);
        SearchSettingsDialog.showFileSizeChooser(owner);
    }
}
