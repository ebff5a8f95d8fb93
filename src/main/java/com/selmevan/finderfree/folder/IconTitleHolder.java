/*
 * Groups the icon, title, subtitle and badge views of one row.
 */
package com.selmevan.finderfree.folder;

import android.widget.ImageView;
import android.widget.TextView;

final class IconTitleHolder {
	public ImageView icon;
	public TextView title, subtitle;
	public ImageView badge;
}
