/*
 * LoadResultConfirm starts this task. loadSearchResult runs on a worker thread between the two
 * UI-thread callbacks. The adapter is told of the new data only in onPostExecute, after the load
 * has returned.
 */
package com.selmevan.finderfree;

import android.os.AsyncTask;

import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.util.Utils;

/**
 * Runs Main.loadSearchResult off the UI thread. Action 12 is started before the work and
 * finished after it.
 */
final class ResultLoadTask extends AsyncTask<Object, Object, Object> {
    ResultLoadTask(final Main owner) {
        super();

        this.owner = owner;
    }

    final Main owner;

    @Override
    protected final Object doInBackground(final Object... objs) {
        // Any change the load makes to the adapter's data is announced afterwards by
        // notifyDataSetChanged in onPostExecute, not here on the worker thread.
        owner.loadSearchResult();

        return (null);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // Action 12 is finished before the adapter and view are refreshed. All three run on the UI
        // thread.
        Utils.dismissDialog(owner, 12);
        ResultAdapter.getInstance().notifyDataSetChanged();
        owner.updateResultView();
    }

    @Override
    protected final void onPreExecute() {
        Utils.showDialog(owner, 12);
    }
}
