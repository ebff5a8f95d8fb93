/*
 * Menu action that asks the main screen, if one exists, to save results.
 */
package com.selmevan.finderfree.ui;

import com.selmevan.finderfree.AppState;

/** 保存搜索结果的任务 */
final class SaveResultTask implements Runnable {

    @Override
    public final void run() {
        if (AppState.main != null)
            AppState.main.saveResult();
    }
}
