/*
 * Static fields hold what the activity, its dialogs and its background tasks share, so one value
 * is seen by all of them at once. The tasks read selectedPosition on a worker thread, not only on
 * the UI thread.
 */
package com.selmevan.finderfree;

import android.view.View;

import com.selmevan.finderfree.folder.Position;

/**
 * The state that the activity, its dialogs and its tasks share.
 */
public final class AppState {
    /** The running activity; null until the first Main is created in this process. */
    public static Main main;

    /** The running search, or null. */
    static SearchTask findTask;

    /** The position of the row that was long-pressed last. */
    public static Position selectedPosition;

    /** The row view that was long-pressed last. */
    public static View selectedView;

    /** The selection rule that dialog 25 applies (see Main.selectResultChild). */
    static int operation;

    /**
     * The private constructor stops the class from being instantiated, so only its static fields
     * are ever used.
     */
    private AppState() {
    }
}
