package com.selmevan.finderfree;

import android.os.AsyncTask;

import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.util.Utils;

/**
 * Deletes one file of a group in the background under the progress bar dialog (13), then
 * hands the failure count to the activity.
 */
final class DeleteChildTask extends AsyncTask<Object, Object, Object> implements Callback {
    DeleteChildTask(final Main owner, final int groupIndex, final int childIndex) {
        super();

        this.owner = owner;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    final Main owner;

    private final int groupIndex, childIndex;

    /** Publishes the total or the path that the adapter reports. */
    @Override
    public final void dispatch(final Object... params) {
        publishProgress(params);
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return (Integer.valueOf(ResultAdapter.getInstance().deleteCheckedChild(this, true, groupIndex, childIndex)));
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Utils.dismissDialog(owner, 13);
        owner.finishDeleteChild(groupIndex, childIndex, ((Integer) result).intValue());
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
