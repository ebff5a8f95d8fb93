/*
 * The steps follow AsyncTask order. On the UI thread, onPreExecute resets the adapter's stopped
 * state to false and then shows dialog 13. The subclass's delete then runs on a worker thread.
 * Each dispatch call from the adapter is published and arrives back on the UI thread in
 * onPostExecute's sibling, onProgressUpdate, which forwards it to Main.updateDeleteView. Finally
 * onPostExecute closes dialog 13 before calling finish, so the dialog is gone when the activity
 * handles the result.
 */
package com.selmevan.finderfree;

import android.os.AsyncTask;

import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.util.Utils;

/**
 * Deletes files in the background under the progress bar dialog (13), then hands the failure
 * count to the activity. Subclasses pick the files and the activity's finishing call.
 */
abstract class DeleteTask extends AsyncTask<Object, Object, Object> implements Callback {
    DeleteTask(final Main owner) {
        super();

        this.owner = owner;
    }

    final Main owner;

    /** Deletes the files through the result adapter, reporting to this; gives the failure count. */
    abstract int delete();

    abstract void finish(int failedCount);

    /** Publishes the total or the path that the adapter reports. */
    @Override
    public final void dispatch(final Object... params) {
        publishProgress(params);
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        // The int failure count is boxed here to pass through AsyncTask's Object result, and
        // onPostExecute unboxes it again.
        return (Integer.valueOf(delete()));
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Utils.dismissDialog(owner, 13);
        finish(((Integer) result).intValue());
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
