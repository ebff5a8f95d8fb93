/*
 * Menu action that asks the main screen, if one exists, to rescan its folders.
 */
package com.selmevan.finderfree.ui;

import com.selmevan.finderfree.AppState;

/** 刷新页面的任务 */
final class RefreshFolderTask implements Runnable {

    @Override
    public final void run() {
        if (AppState.main != null)
            AppState.main.rescanFolders();
    }
}
