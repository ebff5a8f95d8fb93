/*
 * Keeps a chooser row's text and radio button; ListChooserAdapter stores it as the row's tag.
 */
package com.selmevan.finderfree.folder;

import android.widget.RadioButton;
import android.widget.TextView;

final class ChooserViewHolder {
	public TextView text;
	public RadioButton check;
}
