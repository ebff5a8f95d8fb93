/*
 * A File that carries a size and a digest; ordering, equality and hashing use only size, so
 * different paths of equal size count as equal.
 */
package com.selmevan.finderfree.folder;

import java.io.File;

public final class SizedFile extends File {
	public long size;
	public byte[] digest;
	
	public SizedFile(String dir, String name) {
		super(dir, name);
	}
	@Override public final int compareTo(File another) {
		// Any argument that is not a SizedFile gives 1.
		return !(another instanceof SizedFile) ? 1 :
			size > ((SizedFile) another).size ? 1 :
			size == ((SizedFile) another).size ? 0 : -1;
	}
	@Override public final boolean equals(Object o) {
		return o instanceof SizedFile && size == ((SizedFile) o).size;
	}
	@Override public final int hashCode() {
		return (int) (size ^ (size >>> 32));
	}
}
