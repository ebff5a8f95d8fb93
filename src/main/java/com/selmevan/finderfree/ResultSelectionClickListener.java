/*
 * Routes taps on result-list selection views to the owner according to the view's tag. A SizedItem
 * tag toggles that duplicate group, a Position tag toggles one child, and any other tag or a null
 * view is logged. Unlike the folder list, toggling goes through Main rather than an adapter
 * singleton.
 */
package com.selmevan.finderfree;

import android.util.Log;
import android.view.View;

import com.selmevan.finderfree.folder.Position;
import com.selmevan.finderfree.folder.SizedItem;

final class ResultSelectionClickListener implements View.OnClickListener {
    ResultSelectionClickListener(final Main owner) {
        this.owner = owner;
    }

    final Main owner;

    @Override
    public final void onClick(final View v) {
        if (null == v) {
            Log.e(Main.logTag,
                    "[ResultListSelectionClickListener][onClick] view is null");
        } else {
            final Object viewTag = v.getTag();

            if (viewTag instanceof SizedItem) {
                final SizedItem group = (SizedItem) viewTag;

                owner.toggleResultGroup(group);
            } else if (viewTag instanceof Position) {
                final Position itemPos = (Position) viewTag;

                owner.toggleResultChild(itemPos);
            } else {
                Log.e(Main.logTag,
                        "[ResultListSelectionClickListener][onClick] view has invalid tag");
            }
        }
    }
}
