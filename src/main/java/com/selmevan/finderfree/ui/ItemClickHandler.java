package com.selmevan.finderfree.ui;

import android.view.View;
import android.widget.AdapterView;

/** 点击条目处理器 */
final class ItemClickHandler implements AdapterView.OnItemClickListener {

    /** 对话框 */
    final SearchSettingsDialog owner;

    /** 构造 */
    private ItemClickHandler(SearchSettingsDialog dialog) {
        owner = dialog;
    }

    /** 供对话框创建 */
    ItemClickHandler(SearchSettingsDialog dialog, byte unused) {
        this(dialog);
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int index, long id) {
        // The range input is filled from the clicked row first, so the commit that follows sees
        // the chosen range.
        SearchSettingsDialog.setEditAndButtonFileSizeText(owner, index);
        SearchSettingsDialog.closeFileSizeChooser(owner);
    }
}
