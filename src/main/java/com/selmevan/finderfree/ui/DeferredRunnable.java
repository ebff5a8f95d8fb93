package com.selmevan.finderfree.ui;

import com.selmevan.finderfree.FinderFreeActivity;
import com.selmevan.finderfree.util.Utils;

/**
 * Runs later and passes FinderFreeActivity.instance with code 39 to Utils.dispatch.
 */
final class DeferredRunnable implements Runnable {

	@Override
	public final void run() {
		Utils.dispatch(FinderFreeActivity.instance, 39);
	}

}
