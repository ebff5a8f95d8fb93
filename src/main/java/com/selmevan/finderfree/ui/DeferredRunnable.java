package com.selmevan.finderfree.ui;

import com.selmevan.finderfree.AppState;
import com.selmevan.finderfree.util.Utils;

/**
 * Runs later and shows dialog 39 (quit) of AppState.main.
 */
final class DeferredRunnable implements Runnable {

	@Override
	public final void run() {
		Utils.showDialog(AppState.main, 39);
	}

}
