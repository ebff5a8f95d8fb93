/*
 * Item click listener for the popup menu list that passes the clicked position to MenuPopup's
 * static selection handler.
 */
package com.selmevan.finderfree.ui;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public final void onItemClick(AdapterView av, View v, int position, long id) {
		// Applies the selection while the popup is still showing, and only then closes it.
		MenuPopup.selectItem(position);
		MenuPopup.dismissPopup();
	}

}
