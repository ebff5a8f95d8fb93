/*
 * Checks the app right after it starts: the storage root is the only group, and every folder under
 * it, the dot folder included, is listed checked and in sorted order. The search, one-click and
 * setting buttons are enabled.
 */
package com.selmevan.finderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmevan.finderfree.folder.FileEntry;
import com.selmevan.finderfree.folder.FolderAdapter;
import com.selmevan.finderfree.folder.FolderNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest extends MainFixture {
    @Test
    public void listsTheStorageFoldersCheckedAndEnablesTheSearchButtons() throws Exception {
        new java.io.File(storage, "a").mkdir();
        new java.io.File(storage, "b").mkdir();
        new java.io.File(storage, ".c").mkdir();
        start();

        // A single group, since the root is the only folder scanned as a group.
        assertEquals(1, FolderAdapter.getInstance().getGroupCount());
        final FolderNode root = (FolderNode) FolderAdapter.getInstance().getGroup(0);
        assertEquals(storage.getPath(), root.folder.getPath());
        final StringBuilder names = new StringBuilder();
        for (int i = 0; i < root.size(); i++) {
            final FileEntry entry = (FileEntry) root.get(i);
            assertTrue(entry.name, entry.isChecked());
            names.append(entry.name).append(' ');
        }
        // '.' sorts before letters, so the order is .c, a, b, each name followed by a space.
        assertEquals(".c a b ", names.toString());
        assertTrue(main.findViewById(R.id.button_search).isEnabled());
        assertTrue(main.findViewById(R.id.button_oneclick).isEnabled());
        assertTrue(main.findViewById(R.id.button_setting).isEnabled());
    }
}
