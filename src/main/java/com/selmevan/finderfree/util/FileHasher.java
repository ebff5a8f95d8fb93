/*
 * Computes an MD5 digest of a file's contents by reading chunks into a caller-supplied buffer and
 * feeding them to one static MessageDigest. Because that digest is shared, calls must not overlap
 * across threads. An open or read failure returns FAILED_HASH instead of throwing.
 */
package com.selmevan.finderfree.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class FileHasher {
	public static final byte[] EMPTY_BYTES = new byte[0], FAILED_HASH = new byte[2];
	private static MessageDigest digest;
	
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final byte[] hashFile(File file, byte[] buffer) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// Bytes left in the shared digest by a file whose read failed are dropped first.
			digest.reset();
			int readBytes;
			while (true) {
				// The buffer must hold at least one byte; with a zero length each read returns 0
				// and end of stream is never reached.
				readBytes = in.read(buffer, 0, buffer.length);
				if (readBytes == -1)
					break;
				digest.update(buffer, 0, readBytes);
			}
			return digest.digest();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (Exception e) {}
		}
		// Reached after any exception, including a null digest left by a failed static setup.
		return FAILED_HASH;
	}
}
