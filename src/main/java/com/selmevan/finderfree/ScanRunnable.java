package com.selmevan.finderfree;

/**
 * Starts the task that loads the folders.
 */
final class ScanRunnable implements Runnable {
    final Main activity;

    ScanRunnable(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A new task object is built on every run; none is kept here.
        new FolderLoadTask(activity).execute();
    }
}
