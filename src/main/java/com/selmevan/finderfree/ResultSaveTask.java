/*
 * Unlike ResultLoadTask, onPostExecute here only closes dialog 11; it neither notifies the adapter
 * nor updates the result view.
 */
package com.selmevan.finderfree;

import android.os.AsyncTask;

import com.selmevan.finderfree.util.Utils;

/**
 * Runs Main.saveSearchResult off the UI thread. Action 11 is started before the work and
 * finished after it, both on the UI thread.
 */
final class ResultSaveTask extends AsyncTask<Object, Object, Object> {
    ResultSaveTask(final Main owner) {
        super();

        this.owner = owner;
    }

    final Main owner;

    @Override
    protected final Object doInBackground(final Object... params) {
        // This runs on a worker thread while dialog 11, shown in onPreExecute, stays open until
        // onPostExecute closes it.
        owner.saveSearchResult();

        return (null);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Utils.dismissDialog(owner, 11);
    }

    @Override
    protected final void onPreExecute() {
        Utils.showDialog(owner, 11);
    }
}
