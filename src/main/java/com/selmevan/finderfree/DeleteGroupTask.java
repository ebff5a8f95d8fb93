package com.selmevan.finderfree;

import android.os.AsyncTask;

import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.util.Utils;

/**
 * Deletes the files of a group in the background under the progress bar dialog (13), then
 * hands the failure count to the activity.
 */
final class DeleteGroupTask extends AsyncTask<Object, Object, Object> implements Callback {
    DeleteGroupTask(final Main owner, final int groupIndex) {
        super();

        this.owner = owner;
        this.groupIndex = groupIndex;
    }

    final Main owner;

    private final int groupIndex;

    /** Publishes the total or the path that the adapter reports. */
    @Override
    public final void dispatch(final Object... params) {
        publishProgress(params);
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return (Integer.valueOf(ResultAdapter.getInstance().deleteCheckedInGroup(this, true, groupIndex)));
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Utils.dismissDialog(owner, 13);
        owner.finishDeleteGroup(groupIndex, ((Integer) result).intValue());
    }

    @Override
    protected final void onPreExecute() {
        ResultAdapter.getInstance().setStopped(false);
        Utils.showDialog(owner, 13);
    }

    @Override
    protected final void onProgressUpdate(final Object... values) {
        owner.updateDeleteView(values);
    }
}
