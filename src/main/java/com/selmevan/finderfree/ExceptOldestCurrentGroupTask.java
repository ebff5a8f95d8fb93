/*
 * Shows dialog 14, calls keepOldestInGroup with the selected group's index on a worker thread,
 * then closes dialog 14, notifies the adapter and updates the result view.
 * AppState.selectedPosition is read when the work runs, not when the task is built, so a newer
 * long-press changes the target group.
 */
package com.selmevan.finderfree;

import android.os.AsyncTask;

import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.util.Utils;

/**
 * Unchecks the selected row's group in the background, bracketed by action 14.
 */
final class ExceptOldestCurrentGroupTask extends AsyncTask<Object, Object, Object> {
    ExceptOldestCurrentGroupTask(final Main owner) {
        super();

        this.owner = owner;
    }

    final Main owner;

    @Override
    protected final Object doInBackground(final Object... params) {
        // Only the group index is used, so a child selection acts on its whole group. With no
        // selection nothing changes.
        if (null != AppState.selectedPosition) {
            ResultAdapter.getInstance().keepOldestInGroup(
                    AppState.selectedPosition.groupIndex);
        }

        return (null);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Utils.dismissDialog(owner, 14);
        // Runs only after keepOldestInGroup has returned, so the redraw sees that group's final
        // state.
        ResultAdapter.getInstance().notifyDataSetChanged();
        owner.updateResultView();
    }

    @Override
    protected final void onPreExecute() {
        Utils.showDialog(owner, 14);
    }
}
