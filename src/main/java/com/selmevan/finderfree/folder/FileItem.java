package com.selmevan.finderfree.folder;

/**
 * The hash array is stored by reference, exactly as passed in.
 */
public final class FileItem extends FileEntry {
	public final long lastModified;
	public final byte[] hash;
	
	public FileItem(String path, long lastModified, byte[] hash) {
		super(path);
		this.lastModified = lastModified;
		this.hash = hash;
	}
}
