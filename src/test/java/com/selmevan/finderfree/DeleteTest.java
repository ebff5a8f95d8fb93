/*
 * Robolectric tests of removing entries from the result groups. They cover deleting checked files,
 * a file that vanishes before deletion, discarding entries without touching storage, and the group
 * and file long-press menus. Each test builds three groups of identical files, checks entries,
 * presses a button or menu item and confirms. It then inspects storage, the adapter and the status
 * counters. A group left with one file drops out of the list.
 */
package com.selmevan.finderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.selmevan.finderfree.folder.FileItem;
import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.folder.SizedItem;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class DeleteTest extends MainFixture {
    private ExpandableListView list;

    /** Groups 0, 1, 2 of 2, 3 and 4 files of 2, 3 and 4 bytes, file f of each in folder d<f>. */
    private void searchGroups() throws Exception {
        for (int g = 0; g < 3; g++) {
            for (int f = 0; f < g + 2; f++) {
                // Content is "a" plus the first g+1 letters of "xyz", so groups 0, 1 and 2 hold
                // 2-, 3- and 4-byte copies, and every copy in a group has the same text.
                file("d" + f + "/g" + g + ".txt", "a" + "xyz".substring(0, g + 1));
            }
        }
        start();
        search();
        list = (ExpandableListView) main.findViewById(R.id.expandable_list_result);
        // Children can only be reached as list rows once their group is expanded.
        for (int g = 0; g < 3; g++) {
            list.expandGroup(g);
        }
        assertEquals(3, ResultAdapter.getInstance().getGroupCount());
    }

    private static SizedItem group(int g) {
        return (SizedItem) ResultAdapter.getInstance().getGroup(g);
    }

    /**
     * Rebuilds the file from parentPath and name, so it can still be checked on storage after the
     * item leaves the adapter.
     */
    private static File file(int g, int c) {
        final FileItem item = (FileItem) group(g).get(c);
        return new File(item.parentPath, item.name);
    }

    private String status(int id) {
        return text(main.findViewById(R.id.flipper_main), id);
    }

    @Test
    public void deleteSelectedDeletesTheCheckedFilesAndDropsSingleFileGroups() throws Exception {
        searchGroups();
        // Files are captured before deleting, because group and child indexes shift once groups
        // leave the list.
        final File a = file(0, 0), b = file(1, 0), c = file(1, 1), kept = file(1, 2);
        check(list, 0, 0);
        check(list, 1, 0);
        check(list, 1, 1);
        click(R.id.button_delete);
        ok();
        final Dialog progress = dialog();
        // Deletion shows a progress dialog; the test waits for it to close before reading any
        // results.
        waitFor(() -> !progress.isShowing());
        assertFalse(a.exists() || b.exists() || c.exists());
        assertTrue(kept.exists());
        // Read after closing: all 3 checked files were processed, which gives 100.00 %.
        assertEquals("3 / 3", text(progress.getWindow().getDecorView(), R.id.text_total));
        assertEquals("100.00 %", text(progress.getWindow().getDecorView(), R.id.text_percent));
        // groups 0 and 1 are left with one file each and leave the list
        assertEquals(1, ResultAdapter.getInstance().getGroupCount());
        // The remaining group is the former group 2, still holding its four files.
        assertEquals(4, group(0).size());
        assertEquals("2", status(R.id.text_deleted_group));
        assertEquals("3", status(R.id.text_deleted_file));
        // One 2-byte file from group 0 plus two 3-byte files from group 1: 2 + 3 + 3 = 8.
        assertEquals("8 Bytes", status(R.id.text_deleted_size));
        assertEquals("1", status(R.id.text_remainning_group));
    }

    @Test
    public void aFileThatCannotBeDeletedStaysListed() throws Exception {
        searchGroups();
        final File gone = file(2, 1);
        check(list, 2, 0);
        check(list, 2, 1);
        // Removed outside the app, so deleting it fails while the other checked file is deleted.
        gone.delete();
        click(R.id.button_delete);
        ok();
        // Group 2 goes from 4 files to 3, because only the file still present was removed.
        waitFor(() -> group(2).size() == 3);
        // With child 0 gone, the failed file moves up to index 0.
        assertEquals(gone.getName(), ((FileItem) group(2).get(0)).name);
        assertEquals(main.getString(R.string.ERROR_CANNOT_DELETE_SELECTED_FILES), text(bubble(), R.id.text_message));
    }

    @Test
    public void discardSelectedLeavesTheStorageUntouched() throws Exception {
        searchGroups();
        final File a = file(2, 0);
        check(list, 2, 0);
        check(list, 2, 1);
        click(R.id.button_exclude);
        ok();
        // Discarding drops two of group 2's four entries from the list but leaves the files on
        // storage.
        assertEquals(2, group(2).size());
        assertTrue(a.exists());
        assertEquals("0", status(R.id.text_deleted_file));
        // 2 + 3 + 4 = 9 listed files, minus the 2 discarded, gives 7.
        assertEquals("7", status(R.id.text_remainning_file));
    }

    @Test
    public void groupAndFileMenusDeleteAndDiscard() throws Exception {
        searchGroups();
        final File g0 = file(0, 0), g0kept = file(0, 1), g1 = file(1, 0), g2a = file(2, 0), g2b = file(2, 1);
        // delete the checked file of group 0; the unchecked one stays and the group leaves the list
        check(list, 0, 0);
        // Child index -1 targets the group row, whose menu item 2 deletes the group's checked
        // files.
        longPress(list, 0, -1);
        choose(2);
        ok();
        waitFor(() -> ResultAdapter.getInstance().getGroupCount() == 2);
        assertFalse(g0.exists());
        assertTrue(g0kept.exists());
        assertEquals("1", status(R.id.text_deleted_group));
        // discard two files of group 1 (now at 0): its row slides away first
        check(list, 0, 0);
        check(list, 0, 1);
        // Pausing the choreographer with 16 ms frames keeps the slide from ending at once, so the
        // test can see it running.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        longPress(list, 0, -1);
        final View row = AppState.selectedView;
        choose(3);
        ok();
        // The row is still animating and the group is still listed: the adapter changes only when
        // the slide ends.
        assertNotNull(row.getAnimation());
        assertEquals(2, ResultAdapter.getInstance().getGroupCount());
        // 40 steps of 50 ms advance 2 seconds, well past the 300 ms slide, so its end listener has
        // run.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ShadowChoreographer.setPaused(false);
        assertEquals(1, ResultAdapter.getInstance().getGroupCount());
        assertTrue(g1.exists());
        // delete a file of the last group, then discard another
        longPress(list, 0, 0);
        choose(3);
        ok();
        // Deleting one file shrinks the last group from 4 files to 3; discarding another brings it
        // down to 2.
        waitFor(() -> group(0).size() == 3);
        assertFalse(g2a.exists());
        longPress(list, 0, 0);
        choose(4);
        ok();
        assertEquals(2, group(0).size());
        assertTrue(g2b.exists());
        assertEquals("2", status(R.id.text_deleted_file));
    }
}
