/*
 * On a long press of a folder-list child row, stores the pressed view and its group and child
 * position in the shared AppState fields. It then hides any bubble and shows dialog 21. Group rows
 * and parents that are not an ExpandableListView leave the press unhandled.
 */
package com.selmevan.finderfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.selmevan.finderfree.folder.Position;
import com.selmevan.finderfree.ui.BubbleManager;
import com.selmevan.finderfree.util.Utils;

final class FolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    FolderItemLongClickListener(final Main owner) {
        this.owner = owner;
    }

    final Main owner;

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent,
            final View v, final int position, final long id) {
        boolean handled = false;

        if (parent instanceof ExpandableListView) {
            final ExpandableListView listView = (ExpandableListView) parent;
            // The adapter-view position counts every visible row, so it is converted to a packed
            // group and child position before its row type can be tested.
            final long packedPosition = listView
                    .getExpandableListPosition(position);
            final int packedPositionType = ExpandableListView
                    .getPackedPositionType(packedPosition);

            if (packedPositionType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                handled = true;
                AppState.selectedView = v;
                AppState.selectedPosition = new Position(
                        ExpandableListView.getPackedPositionGroup(packedPosition),
                        ExpandableListView.getPackedPositionChild(packedPosition));
                BubbleManager.hideBubble();
                Utils.showDialog(owner, 21);
            }
        }

        // True only for child rows, which marks the long press as consumed.
        return (handled);
    }
}
