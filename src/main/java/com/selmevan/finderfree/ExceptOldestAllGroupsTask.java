/*
 * Shows dialog 14 on the UI thread and calls keepOldestInAll on a worker thread. Back on the UI
 * thread, it closes dialog 14, notifies the adapter and updates the result view. Like
 * ExceptNewestAllGroupsTask, the list is told of the change only after the background call has
 * returned.
 */
package com.selmevan.finderfree;

import android.os.AsyncTask;

import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.util.Utils;

/**
 * Calls keepOldestInAll on the result adapter in the background. Action 14 brackets the work, and
 * the list is refreshed afterwards.
 */
final class ExceptOldestAllGroupsTask extends AsyncTask<Object, Object, Object> {
    ExceptOldestAllGroupsTask(final Main owner) {
        super();

        this.owner = owner;
    }

    final Main owner;

    @Override
    protected final Object doInBackground(final Object... params) {
        // With no selection the work is skipped, but the action is still finished and the list
        // refreshed.
        if (null != AppState.selectedPosition) {
            ResultAdapter.getInstance().keepOldestInAll();
        }

        return (null);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Utils.dismissDialog(owner, 14);
        // Placed after the background work, so the redraw reflects what keepOldestInAll changed
        // across all groups.
        ResultAdapter.getInstance().notifyDataSetChanged();
        owner.updateResultView();
    }

    @Override
    protected final void onPreExecute() {
        Utils.showDialog(owner, 14);
    }
}
