package com.selmevan.finderfree.folder;

/**
 * iconRes stays -1 and previewable stays false until a configure method sets them.
 */
final class TypeInfo {
	public final String mimeType;
	public int iconRes;
	public boolean previewable;
	
	public TypeInfo(String mimeType) {
		this.mimeType = mimeType;
		iconRes = -1;
		previewable = false;
	}
}
