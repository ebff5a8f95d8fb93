/*
 * Routes long presses on the result list to one of two dialogs: dialog 22 for a group row and
 * dialog 23 for a child row. In both cases the pressed view and its packed position are stored in
 * the shared AppState fields, and any bubble is hidden first. Other row types, or a parent that is
 * not an ExpandableListView, leave the press unhandled.
 */
package com.selmevan.finderfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.selmevan.finderfree.folder.Position;
import com.selmevan.finderfree.ui.BubbleManager;
import com.selmevan.finderfree.util.Utils;

final class ResultItemLongClickListener implements AdapterView.OnItemLongClickListener {
    ResultItemLongClickListener(final Main owner) {
        this.owner = owner;
    }

    final Main owner;

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent,
            final View v, final int position, final long id) {
        boolean handled = false;

        if (parent instanceof ExpandableListView) {
            final ExpandableListView listView = (ExpandableListView) parent;
            final long packedPosition = listView
                    .getExpandableListPosition(position);
            final int packedPositionType = ExpandableListView
                    .getPackedPositionType(packedPosition);

            if (packedPositionType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                handled = true;
                AppState.selectedView = v;
                // For a group row getPackedPositionChild returns -1, so the stored Position
                // carries -1 as its child index.
                AppState.selectedPosition = new Position(
                        ExpandableListView.getPackedPositionGroup(packedPosition),
                        ExpandableListView.getPackedPositionChild(packedPosition));
                BubbleManager.hideBubble();
                Utils.showDialog(owner, 22);
            } else if (packedPositionType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                handled = true;
                AppState.selectedView = v;
                AppState.selectedPosition = new Position(
                        ExpandableListView.getPackedPositionGroup(packedPosition),
                        ExpandableListView.getPackedPositionChild(packedPosition));
                BubbleManager.hideBubble();
                Utils.showDialog(owner, 23);
            }
        }

        // True for group and child rows alike, which marks the long press as consumed.
        return (handled);
    }
}
