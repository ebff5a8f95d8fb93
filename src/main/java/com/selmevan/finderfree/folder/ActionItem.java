/*
 * Pairs a label with an optional Runnable; perform skips a null action, and toString returns the
 * label for list display.
 */
package com.selmevan.finderfree.folder;

public final class ActionItem {
	public final String label;
	public final Runnable action;
	
	public ActionItem(String label, Runnable action) {
		this.label = label;
		this.action = action;
	}
	public final void perform() {
		if (action != null)
			action.run();
	}
	@Override public final String toString() {
		return label;
	}
}
