package com.selmevan.finderfree.ui;

import android.widget.CompoundButton;

/**
 * Checking All disables the individual type boxes and custom edits; unchecking All enables them
 * again.
 */
final class SearchAllCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SearchSettingsDialog dialog;

	private SearchAllCheckListener(SearchSettingsDialog dialog) {
		this.dialog = dialog;
	}

	SearchAllCheckListener(SearchSettingsDialog dialog, byte ignored) {
		this(dialog);
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		SearchSettingsDialog.setCheckSearchEnabled(dialog, !checked);
	}

}
