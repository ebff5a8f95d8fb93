/*
 * A file record that adds final size and hash fields to the path handled by FileEntry.
 */
package com.selmevan.finderfree.folder;

/**
 * The hash array is stored by reference, exactly as passed in.
 */
public final class FileItem extends FileEntry {
	public final long size;
	public final byte[] hash;
	
	public FileItem(String path, long size, byte[] hash) {
		super(path);
		this.size = size;
		this.hash = hash;
	}
}
