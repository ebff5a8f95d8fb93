package com.selmevan.finderfree.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import com.selmevan.finderfree.util.Utils;

/** 定义所有对话框共有的功能 */
public class BaseDialog extends Dialog {

    /** 对话框的标识 */
    protected final int dialogId;

    /**
     * 创建对话框
     * @param activity 上下文环境
     * @param style 对话框的主题
     * @param id 对话框的 ID
     */
    public BaseDialog(Context activity, int style, int id) {
        // The base constructor fixes the shared behaviour: cancelable, no title, and no cancel on
        // an outside touch. Subclasses may override this afterwards.
        super(activity, style);

        // 设置对话框的标题为空
        setTitle(null);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        dialogId = id;
    }

    /** 取消对话框。 */
    @Override
    public void cancel() {

        // 获取父级 Activity
        final Activity parent = getOwnerActivity();
        // Without an owner activity, only the dialog itself is hidden and Utils.cancelDialog is
        // skipped.
        if (parent == null)
            Log.e(TAG, "[cancel] This dialog has no owner");
        else
            Utils.cancelDialog(parent, dialogId);

        // 隐藏该对话框
        super.cancel();
    }

    /**
     * 捕获返回键。
     * @param keyCode 按下的键
     * @param event 关键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key here, so it never reaches the default dialog key
        // handling.
        if (Utils.isBackKey(keyCode))  // 返回键
            return true;  // 拦截
        else
            return super.onKeyDown(keyCode, event);
    }

    /** 调试用 */
    private static final String TAG =
            BaseDialog.class.getSimpleName();
}
