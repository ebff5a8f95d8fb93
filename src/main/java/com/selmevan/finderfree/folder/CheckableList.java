/*
 * Keeps a list of FileEntry elements with a cached count of checked ones, so the whole list can
 * act as one Checkable. Checking or toggling the list sets every entry, and isChecked compares the
 * cached count with the size. Only updateCheckedCount and setChecked recompute the count, so code
 * that toggles entries one by one must call updateCheckedCount afterwards.
 */
package com.selmevan.finderfree.folder;

import android.widget.Checkable;

import java.util.ArrayList;

/**
 * Provides a list with checkable selections.
 */
public class CheckableList extends ArrayList implements Checkable {
    private int checkedCount;

    /**
     * Creates a list that has a specified capacity. 
     */
    public CheckableList(int capacity) {
        super(capacity);
        checkedCount = 0;
    }

    /**
     * Updates the count of checked elements again.
     */
    public synchronized final void updateCheckedCount() {
        checkedCount = 0;
        final Object[] elements = toArray();
        final int length;
        if (elements != null && (length = elements.length) > 0) {
            for (int index = 0; index < length; index++) {
                final FileEntry fileEntry;
                if ((fileEntry = (FileEntry) elements[index]) != null && fileEntry.isChecked()) {
                    checkedCount++;
                }
            }
        }
    }

    /**
     * Returns the count of checked elements in this list.
     */
    public synchronized final int getCheckedCount() {
        return checkedCount;
    }

    @Override
    public synchronized final boolean isChecked() {
        // An empty list counts as checked, since 0 equals a size of 0; null elements are never
        // counted, so a list holding one stays unchecked.
        return checkedCount == size();
    }

    @Override
    public synchronized final void setChecked(boolean checked) {
        checkedCount = 0;
        final Object[] elements = toArray();
        final int length;
        if (elements != null && (length = elements.length) > 0) {
            for (int index = 0; index < length; index++) {
                final FileEntry fileEntry;
                if ((fileEntry = (FileEntry) elements[index]) != null) {
                    fileEntry.setChecked(checked);
                    if (fileEntry.isChecked()) {
                        checkedCount++;
                    }
                }
            }
        }
        if (!checked) {
            checkedCount = 0;
        }
    }

    @Override
    public synchronized final void toggle() {
        // A partly checked list is not checked, so toggle checks every entry; only a fully checked
        // list gets cleared.
        this.setChecked(!isChecked());
    }
}
