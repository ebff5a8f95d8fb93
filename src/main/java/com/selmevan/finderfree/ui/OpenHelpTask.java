package com.selmevan.finderfree.ui;

import com.selmevan.finderfree.AppState;
import com.selmevan.finderfree.util.Utils;

/** 打开帮助对话框的任务 */
final class OpenHelpTask implements Runnable {

    @Override
    public final void run() {
        // Unlike the result tasks, this passes AppState.main on without a null check.
        Utils.showDialog(AppState.main, 2);
    }
}
