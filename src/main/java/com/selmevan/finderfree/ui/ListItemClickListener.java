package com.selmevan.finderfree.ui;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

	private ListItemClickListener() {
	}

	ListItemClickListener(byte ignored) {
		this();
	}

	@Override
	public final void onItemClick(AdapterView av, View v, int position, long id) {
		// Applies the selection while the popup is still showing, and only then closes it.
		MenuPopup.chooserItemClicked(position);
		MenuPopup.dismissPopup();
	}

}
