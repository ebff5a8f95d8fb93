package com.selmevan.finderfree.folder;

/**
 * A position of a file entry in the group folder of this app.
 */
public final class Position {
    /** The index of the group. */
    public final int groupIndex;

    /** The index of the child in its group. */
    public final int childIndex;

    /**
     * Creates a position of a file entry at the group index and child index.
     * 
     * @param groupIndex the index of the group
     * @param childIndex the index of the child
     */
    public Position(int groupIndex, int childIndex) {
        // No range check is done here; an index may be negative or past the end, so users such as
        // toggleItem must check both.
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }
}
