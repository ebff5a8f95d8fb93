/*
 * Scans folders through the shared FolderAdapter on a background thread. Then, on the UI thread,
 * it stores the result back in that same adapter and asks the owner to redraw the folder list.
 */
package com.selmevan.finderfree;

import android.os.AsyncTask;

import com.selmevan.finderfree.folder.FolderAdapter;
import com.selmevan.finderfree.folder.FolderNode;

import java.util.ArrayList;

final class FolderLoadTask extends AsyncTask<Object, Object, Object> {
    FolderLoadTask(final Main owner) {
        super();

        this.owner = owner;
    }

    final Main owner;

    @Override
    protected final Object doInBackground(final Object... params) {
        return (FolderAdapter.getInstance().scanFolders());
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // This unchecked cast relies on scanFolders having produced an ArrayList of FolderNode.
        @SuppressWarnings("unchecked")
        final ArrayList<FolderNode> folders = (ArrayList<FolderNode>) result;

        FolderAdapter.getInstance().setFolders(folders);
        owner.refreshFolderList();
    }
}
