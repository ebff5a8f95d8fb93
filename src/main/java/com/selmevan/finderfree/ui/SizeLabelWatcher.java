/*
 * Text watcher for one file size bound field of the search settings dialog. After each edit it
 * reformats the matching size label from the new text, then refreshes the dialog's file size
 * button. The before-change and on-change callbacks do nothing, so only the finished text of an
 * edit causes any work.
 */
package com.selmevan.finderfree.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/** 文本框监听器 */
final class SizeLabelWatcher implements TextWatcher {

    /** 对话框 */
    final SearchSettingsDialog owner;

    /** 文本框 */
    private final TextView sizeLabel;

    /** 文本框类型 */
    private final int labelFormatResId;

    /** 构造 */
    SizeLabelWatcher(SearchSettingsDialog dialog, TextView label, int formatResId) {
        // The dialog, label and format are fixed for the watcher's life, so each bound field needs
        // its own watcher.
        owner = dialog;
        sizeLabel = label;
        // The format of the label says which bound this watcher serves. Each watcher is bound to
        // one label.
        labelFormatResId = formatResId;
    }

    /** 在文本框的内容被改变之后。 */
    @Override
    public final void afterTextChanged(Editable editable) {
        // The label is formatted before the size button is refreshed.
        SearchSettingsDialog.updateSizeLabel(owner, sizeLabel, labelFormatResId, editable);  // 检测
        SearchSettingsDialog.updateFileSizeButton(owner);  // 刷新状态
    }

    /** 在文本框的内容即将改变之前。 */
    @Override
    public final void beforeTextChanged(CharSequence sequence, int index, int count, int total) { }

    /** 在文本框的内容被改变时。 */
    @Override
    public final void onTextChanged(CharSequence sequence, int index, int total, int number) { }
}
