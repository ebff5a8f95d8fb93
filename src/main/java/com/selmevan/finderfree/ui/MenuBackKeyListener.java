/*
 * Key listener that lets the back key close the shared MenuPopup instead of reaching the view.
 */
package com.selmevan.finderfree.ui;

import android.view.KeyEvent;
import android.view.View;

import com.selmevan.finderfree.util.Utils;

final class MenuBackKeyListener implements View.OnKeyListener {

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Consumes only the back key while the menu shows; every other key passes through to the
		// view.
		if (Utils.isBackKey(keyCode) && MenuPopup.isMenuShowing()) {
			// Close the showing menu popup and consume the key event
			MenuPopup.dismissPopup();
			consumed = true;
		}
		// True tells Android the event was handled, which stops any further dispatch of that back
		// press.
		return consumed;
	}

}
