/*
 * Listener for the All box: it enables the dialog's type filters while All is unticked and
 * disables them while All is ticked.
 */
package com.selmevan.finderfree.ui;

import android.widget.CompoundButton;

final class SearchAllCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SearchSettingsDialog dialog;

	SearchAllCheckListener(SearchSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		SearchSettingsDialog.setTypeFiltersEnabled(dialog, !checked);
	}

}
