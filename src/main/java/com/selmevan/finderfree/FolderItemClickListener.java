/*
 * Opens the folder detail view when a child row of the folder list is clicked, but only if the
 * list's adapter returns a FileEntry for that group and child position. A null parent or adapter
 * is logged, and any other child type is ignored.
 */
package com.selmevan.finderfree;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.selmevan.finderfree.folder.FileEntry;

final class FolderItemClickListener implements ExpandableListView.OnChildClickListener {
    FolderItemClickListener(final Main owner) {
        this.owner = owner;
    }

    final Main owner;

    @Override
    public final boolean onChildClick(final ExpandableListView parent,
            final View v, final int groupPosition, final int childPosition,
            final long id) {
        if (null == parent) {
            Log.e(Main.logTag,
                    "[FolderListItemClickListener][onChildClick] parent is null");
        } else {
            // The item is read from the adapter by position rather than from the clicked view, so
            // what opens always matches the adapter's data.
            final ExpandableListAdapter adapter = parent
                    .getExpandableListAdapter();

            if (null == adapter) {
                Log.e(Main.logTag,
                        "[FolderListItemClickListener][onChildClick] adapter is null");
            } else {
                final Object childObject = adapter.getChild(groupPosition,
                        childPosition);

                if (childObject instanceof FileEntry) {
                    final FileEntry childItem = (FileEntry) childObject;

                    owner.showFolderDetail(childItem);
                }
            }
        }

        // Always false, so the click is reported as not consumed even when a detail view was
        // opened.
        return (false);
    }
}
