/*
 * Menu action that asks the main screen, if one exists, to load results.
 */
package com.selmevan.finderfree.ui;

import com.selmevan.finderfree.AppState;

/** 加载搜索结果的任务 */
final class LoadResultTask implements Runnable {

    @Override
    public final void run() {
        if (AppState.main != null)
            AppState.main.loadResult();
    }
}
