/*
 * Item click listener for the file size chooser list. The clicked index picks the preset that the
 * dialog writes into its size field and button, and then the chooser closes.
 */
package com.selmevan.finderfree.ui;

import android.view.View;
import android.widget.AdapterView;

/** 点击条目处理器 */
final class FileSizeChoiceListener implements AdapterView.OnItemClickListener {

    /** 对话框 */
    final SearchSettingsDialog owner;

    /** 构造 */
    FileSizeChoiceListener(SearchSettingsDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int index, long id) {
        // The range input is filled from the clicked row first, then the chooser closes.
        SearchSettingsDialog.setEditAndButtonFileSizeText(owner, index);
        SearchSettingsDialog.closeFileSizeChooser(owner);
    }
}
