/*
 * Hides the shared bubble whenever the bubble view itself is tapped.
 */
package com.selmevan.finderfree.ui;

import android.view.View;

/** 泡泡单击事件的监听器 */
final class BubbleClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BubbleManager.hideBubble();
    }
}
