package com.selmevan.finderfree.folder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a folder list item.
 */
final class ViewHolder {
    /**
     * Filled once when a row view is inflated; countText stays null for child rows.
     */
    public ImageView typeImage;

    public TextView nameText;

    public ImageView checkImage;

    public TextView countText;

    ViewHolder() {
    }
}
