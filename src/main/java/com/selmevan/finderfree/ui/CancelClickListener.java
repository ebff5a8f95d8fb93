/*
 * Closes the dialog it was built with on any click.
 */
package com.selmevan.finderfree.ui;

import android.view.View;

/** 定义取消按钮的事件行为 */
public final class CancelClickListener implements View.OnClickListener {

    /** 对话框 */
    final BaseDialog dialog;

    /** 创建取消事件 */
    public CancelClickListener(BaseDialog that) {
        dialog = that;
    }

    /** 执行取消事件 */
    @Override
    public final void onClick(View view) {
        // The call goes through BaseDialog.cancel, so the owner activity is told before the dialog
        // hides.
        dialog.cancel();
    }
}
