/*
 * Closes the owning CommonDialog on a row tap, then runs the tapped row's ActionItem if the row
 * holds one.
 */
package com.selmevan.finderfree.ui;

import android.view.View;
import android.widget.AdapterView;

import com.selmevan.finderfree.folder.ActionItem;

/** 对话框中可选择条目点击事件的监听器 */
final class ChooserItemClickListener implements AdapterView.OnItemClickListener {

    /** 对话框 */
    final CommonDialog dialog;

    /** 构造 */
    ChooserItemClickListener(CommonDialog that) {
        dialog = that;
    }

    /** 点击条目事件 */
    @Override
    public final void onItemClick(AdapterView view, View itemView, int index, long id) {

        // 先关闭对话框
        dialog.cancel();

        // A null list or an out-of-range position does nothing beyond closing the dialog.
        if (view == null || index < 0 || index >= view.getCount())
            ;
        else {

            // 执行点击事件
            Object object = view.getItemAtPosition(index);
            // Rows that are not ActionItem instances are ignored.
            if (object instanceof ActionItem)
                ((ActionItem)object).
                    perform();
        }
    }
}
