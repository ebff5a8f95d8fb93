package com.selmevan.finderfree.folder;

import android.widget.Checkable;

import java.io.File;
import java.util.HashMap;

/**
 * An entry of a file denoted by path.
 *
 * <p>The path is split into the parent path, which is shared between entries, and the file name.</p>
 */
public class FileEntry implements Checkable, Comparable {
    /**
     * Maps each parent path to its first instance so entries in the same folder share one String;
     * entries are never removed.
     */
    private static final HashMap parentPaths = new HashMap();

    /**
     * Path name of the parent of this file, or null.
     */
    public final String parentPath;

    /**
     * File name, or null.
     */
    public final String name;

    private boolean checked;

    /**
     * Creates a file entry for the given path.
     * 
     * @param path the path delimited by File.separatorChar of the file denoted 
     */
    public FileEntry(String path) {
        // A null path, or one without a separator, leaves both parentPath and name null.
        String parentPath = null, name = null;
        final int index;
        if (path != null && (index = path.lastIndexOf(File.separatorChar)) > -1) {
            // The parent keeps its trailing separator: "/a/b/c" gives parent "/a/b/" and name "c",
            // and "/a/b/" gives an empty name.
            final int nameIndex = (index + 1);
            final char[] chars = path.toCharArray();
            final String newParent = new String(chars, 0, nameIndex);
            final String oldParent = (String) parentPaths.get(newParent);
            if (oldParent == null) {
                parentPath = newParent;
                parentPaths.put(newParent, newParent);
            } else {
                parentPath = oldParent;
            }
            name = new String(chars, nameIndex, (chars.length - nameIndex));
        }
        this.parentPath = parentPath;
        this.name = name;
    }

    /**
     * Access is synchronized on the entry, so toggle's read and write happen as one step.
     */
    @Override
    public synchronized final boolean isChecked() {
        return checked;
    }

    @Override
    public synchronized final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public synchronized final void toggle() {
        checked = !checked;
    }

    @Override
    public int compareTo(Object another) {
        final FileEntry fileEntry;
        final int result;
        if ((fileEntry = (FileEntry) another) == null) {
            result = 1;
        } else if (parentPath == null) {
            result = (fileEntry.parentPath == null ? 0 : -1);
        } else if (fileEntry.parentPath == null) {
            result = 1;
        } else if (name == null) {
            result = (fileEntry.name == null ? 0 : -1);
        } else if (fileEntry.name == null) {
            result = 1;
        } else {
            int result2;
            if ((result2 = parentPath.compareToIgnoreCase(fileEntry.parentPath)) == 0) {
                result2 = name.compareToIgnoreCase(fileEntry.name);
            }
            result = result2;
        }
        return result;
    }
}
