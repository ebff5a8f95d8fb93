/*
 * Toggles selection in the folder list according to the tapped view's tag. A FolderNode tag
 * toggles a whole group, and a Position tag toggles one child item. Any other tag, or a null view,
 * is only logged.
 */
package com.selmevan.finderfree;

import android.util.Log;
import android.view.View;

import com.selmevan.finderfree.folder.FolderAdapter;
import com.selmevan.finderfree.folder.FolderNode;
import com.selmevan.finderfree.folder.Position;

final class FolderSelectionClickListener implements View.OnClickListener {
    FolderSelectionClickListener(final Main owner) {
        this.owner = owner;
    }

    final Main owner;

    @Override
    public final void onClick(final View v) {
        if (null == v) {
            Log.e(Main.logTag,
                    "[FolderListSelectionClickListener][onClick] view is null");
        } else {
            final Object viewTag = v.getTag();

            if (viewTag instanceof FolderNode) {
                final FolderNode folder = (FolderNode) viewTag;

                // Both toggles go through the singleton FolderAdapter, so the selection state is
                // held there and not in this listener.
                FolderAdapter.getInstance().toggleGroup(folder);
            } else if (viewTag instanceof Position) {
                final Position itemPos = (Position) viewTag;

                FolderAdapter.getInstance().toggleItem(itemPos);
            } else {
                Log.e(Main.logTag,
                        "[FolderListSelectionClickListener][onClick] view has invalid tag");
            }
        }
    }
}
