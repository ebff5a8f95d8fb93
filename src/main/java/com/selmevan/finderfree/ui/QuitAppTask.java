/*
 * Opens that question through Utils.showDialog, so AppState.main must be set when this runs.
 */
package com.selmevan.finderfree.ui;

import com.selmevan.finderfree.AppState;
import com.selmevan.finderfree.util.Utils;

/**
 * Asks whether to quit (dialog 39) of AppState.main.
 */
final class QuitAppTask implements Runnable {

	@Override
	public final void run() {
		Utils.showDialog(AppState.main, 39);
	}

}
