/*
 * Listener shared by the type boxes. It forwards each box's new state to the dialog, which may
 * tick All when no type remains ticked.
 */
package com.selmevan.finderfree.ui;

import android.widget.CompoundButton;

final class SearchTypeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SearchSettingsDialog dialog;

	SearchTypeCheckListener(SearchSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		SearchSettingsDialog.updateCheckSearchAll(dialog, checked);
	}

}
