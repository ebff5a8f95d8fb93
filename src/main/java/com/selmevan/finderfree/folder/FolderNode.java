package com.selmevan.finderfree.folder;

import java.io.File;

/**
 * Provides a node of file path entry group.
 */
public final class FolderNode extends CheckableList {
    /**
     * The folder related to this node, or null.
     */
    public final File folder;

    /**
     * Creates a group with the specified folder associated.
     * 
     * @param folder the folder associated with this group
     */
    public FolderNode(File folder) {
        // Starts with room for 16 entries; scanFolders trims it to size after filling.
        super(16);
        this.folder = folder;
    }
}
