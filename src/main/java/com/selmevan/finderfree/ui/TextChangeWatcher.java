package com.selmevan.finderfree.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/** 文本框监听器 */
final class TextChangeWatcher implements TextWatcher {

    /** 对话框 */
    final SearchSettingsDialog owner;

    /** 文本框 */
    private final TextView textView;

    /** 文本框类型 */
    private final int position;

    /** 构造 */
    private TextChangeWatcher(SearchSettingsDialog dialog, TextView view, int type) {
        owner = dialog;
        textView = view;
        // position tells checkRangeInput which field this watcher serves. Each watcher is bound to
        // one text view.
        position = type;
    }

    /** 供对话框创建 */
    TextChangeWatcher(SearchSettingsDialog dialog, TextView view, int type, byte unused) {
        this(dialog, view, type);
    }

    /** 在文本框的内容被改变之后。 */
    @Override
    public final void afterTextChanged(Editable editable) {
        // The edited text is checked before refreshState, so the refreshed state reflects the
        // checked value.
        SearchSettingsDialog.setTextFileFormatSizeText(owner, textView, position, editable);  // 检测
        SearchSettingsDialog.updateFileSizeButton(owner);  // 刷新状态
    }

    /** 在文本框的内容即将改变之前。 */
    @Override
    public final void beforeTextChanged(CharSequence sequence, int index, int count, int total) { }

    /** 在文本框的内容被改变时。 */
    @Override
    public final void onTextChanged(CharSequence sequence, int index, int total, int number) { }
}
