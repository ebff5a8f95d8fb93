package com.selmevan.finderfree.folder;

public final class SizedItem extends CheckableList {
	public final long size;
	
	/**
	 * count goes to the CheckableList constructor; size is kept unchanged.
	 */
	public SizedItem(int count, long size) {
		super(count);
		this.size = size;
	}
}
