/*
 * Groups the icon, title, badge and subtitle views of one row.
 */
package com.selmevan.finderfree.folder;

import android.widget.ImageView;
import android.widget.TextView;

final class BadgeRowHolder {
	public ImageView icon;
	public TextView title;
	public ImageView badge;
	public TextView subtitle;
}
