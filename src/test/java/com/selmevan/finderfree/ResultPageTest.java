/*
 * Robolectric tests of the result page a search fills. They cover paging between the folder and
 * result pages, group and file rows with their check boxes and status counts, the long-press menus
 * of groups and files, and the previous and next group buttons. searchGroups writes sets of equal
 * files, starts Main, searches and lets the page slide finish; the tests then read checks from the
 * ResultAdapter singleton. Check states are written one character per file, groups separated by a
 * space.
 */
package com.selmevan.finderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.selmevan.finderfree.folder.FileItem;
import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.folder.SizedItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest extends MainFixture {
    private ExpandableListView list;

    /**
     * For 2 groups of 3 files it writes d0/g0f0.txt, d1/g0f1.txt and d2/g0f2.txt, all holding
     * "content 0 ", and likewise for g1. The x repeated g times gives each group different content
     * and length, so groups never merge.
     */
    private void searchGroups(int groups, int files) throws Exception {
        for (int g = 0; g < groups; g++) {
            for (int f = 0; f < files; f++) {
                file("d" + f + "/g" + g + "f" + f + ".txt", "content " + g + " " + "x".repeat(g));
            }
        }
        start();
        search();
        slide();
        list = (ExpandableListView) main.findViewById(R.id.expandable_list_result);
    }

    /**
     * Forty steps of 50 ms advance two seconds of clock time, enough for a page slide to end.
     */
    private static void slide() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static SizedItem group(int g) {
        return (SizedItem) ResultAdapter.getInstance().getGroup(g);
    }

    private static FileItem item(int g, int c) {
        return (FileItem) group(g).get(c);
    }

    @Test
    public void switchButtonSwipeAndBackKeyChangePages() throws Exception {
        searchGroups(1, 2);
        final Button button = (Button) main.findViewById(R.id.button_switch);
        assertTrue(main.isResultShowing());
        assertEquals(main.getString(R.string.BUTTON_HIDE_RESULT), button.getText().toString());
        // frames come one per 16 ms, as on a device
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // At 50 ms the slide is still running, and the switch button stays disabled until it has
        // finished.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(button.isEnabled());
        slide();
        assertTrue(button.isEnabled());
        assertFalse(main.isResultShowing());
        assertEquals(main.getString(R.string.BUTTON_SHOW_RESULT), button.getText().toString());

        final long now = SystemClock.uptimeMillis();
        // A leftward drag across the list from x 300 to 100 within 20 ms swipes back to the result
        // page.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        slide();
        assertTrue(main.isResultShowing());

        // The back key on the result page returns to the folder page.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        slide();
        assertFalse(main.isResultShowing());
    }

    @Test
    public void rowsBoxesAndStatus() throws Exception {
        searchGroups(2, 3);
        final View groupRow = row(list, 0, -1);
        assertEquals(String.format(main.getString(R.string.RESULT_GROUP_TEMPLATE), group(0).size, 3, 1, 2), text(groupRow, R.id.text_length));
        // Nothing is checked after a search, so delete starts disabled.
        assertFalse(main.findViewById(R.id.button_delete).isEnabled());
        // Child rows exist only once their group is expanded.
        list.expandGroup(0);
        final View fileRow = row(list, 0, 1);
        assertEquals(item(0, 1).name, text(fileRow, R.id.text_name));
        assertEquals(item(0, 1).parentPath, text(fileRow, R.id.text_path));

        // One checked file counts one selected group and one file, and enables delete.
        check(list, 0, 1);
        assertTrue(item(0, 1).isChecked());
        assertEquals("1", text(main.findViewById(R.id.flipper_main), R.id.text_selected_group));
        assertEquals("1", text(main.findViewById(R.id.flipper_main), R.id.text_selected_file));
        assertTrue(main.findViewById(R.id.button_delete).isEnabled());
        assertNull(bubble());
        // With all three of group 0's files checked, a warning bubble shows.
        check(list, 0, 0);
        check(list, 0, 2);
        assertEquals(main.getString(R.string.ERROR_SELECT_GROUP), text(bubble(), R.id.text_message));
        // Tapping group 0's box then leaves none of its files checked, and tapping group 1's box
        // checks all three of its files.
        check(list, 0, -1);
        assertEquals(0, group(0).getCheckedCount());
        check(list, 1, -1);
        assertEquals(3, group(1).getCheckedCount());
        assertEquals("3", text(main.findViewById(R.id.flipper_main), R.id.text_selected_file));
        assertEquals("2", text(main.findViewById(R.id.flipper_main), R.id.text_remainning_group));
        assertEquals("6", text(main.findViewById(R.id.flipper_main), R.id.text_remainning_file));
        assertEquals("0", text(main.findViewById(R.id.flipper_main), R.id.text_deleted_file));
    }

    private String label(int item) {
        final android.widget.ListView chooser = (android.widget.ListView) dialog().findViewById(R.id.list_chooser);
        return chooser.getAdapter().getItem(item).toString();
    }

    @Test
    public void groupMenuLabelsFollowTheState() throws Exception {
        searchGroups(2, 3);
        longPress(list, 0, -1);
        assertEquals(main.getString(R.string.DIALOG_OPTION_RESULT_GROUP_SELECT), label(0));
        assertEquals(main.getString(R.string.DIALOG_OPTION_RESULT_GROUP_EXPAND), label(1));
        choose(0);
        assertEquals(3, group(0).getCheckedCount());
        longPress(list, 0, -1);
        assertEquals(main.getString(R.string.DIALOG_OPTION_RESULT_GROUP_UNSELECT), label(0));
        choose(1);
        assertTrue(list.isGroupExpanded(0));
        longPress(list, 0, -1);
        assertEquals(main.getString(R.string.DIALOG_OPTION_RESULT_GROUP_COLLAPSE), label(1));
        assertEquals(main.getString(R.string.DIALOG_OPTION_RESULT_GROUP_SELECT_ALL), label(4));
        assertEquals(main.getString(R.string.DIALOG_OPTION_RESULT_GROUP_EXPAND_ALL), label(5));
        choose(4);
        assertTrue(ResultAdapter.isAllChecked());
        longPress(list, 1, -1);
        assertEquals(main.getString(R.string.DIALOG_OPTION_RESULT_GROUP_UNSELECT_ALL), label(4));
        choose(5);
        assertTrue(ResultAdapter.isAllGroupsExpanded(list));
        longPress(list, 1, -1);
        assertEquals(main.getString(R.string.DIALOG_OPTION_RESULT_GROUP_COLLAPSE_ALL), label(5));
        // With everything checked, entry 4 now unchecks all.
        choose(4);
        assertEquals(0, ResultAdapter.getInstance().getCheckedCount());
    }

    /**
     * For example, two groups of three with only the first group's second file checked give "-x-
     * ---".
     */
    private String checks() {
        final StringBuilder sb = new StringBuilder();
        for (int g = 0; g < ResultAdapter.getInstance().getGroupCount(); g++) {
            for (int c = 0; c < group(g).size(); c++) {
                sb.append(item(g, c).isChecked() ? 'x' : '-');
            }
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    /** Runs file menu entry of the file at (g, c), and for the operations, the apply choice. */
    private void fileMenu(int g, int c, int entry, int apply, String expected) {
        longPress(list, g, c);
        choose(entry);
        // A negative apply skips the second chooser.
        if (apply >= 0) {
            choose(apply);
        }
        // The operation may finish on a later post, so the checks are polled up to 100 times 5 ms
        // before the final assertion reports any mismatch.
        for (int i = 0; i < 100 && !expected.equals(checks()); i++) { idle(); try { Thread.sleep(5); } catch (Exception e) { } }
        assertEquals(expected, checks());
    }

    @Test
    public void fileMenuOperations() throws Exception {
        for (int g = 0; g < 2; g++) {
            // Each group has one file in each of d0, d1 and d2. d0 is the oldest, d2 in between
            // and d1 the newest, and only d2's file ends in .dat.
            file("d0/g" + g + ".txt", "group " + g).setLastModified(1000000L);
            file("d1/g" + g + ".txt", "group " + g).setLastModified(3000000L);
            file("d2/g" + g + ".dat", "group " + g).setLastModified(2000000L);
        }
        start();
        search();
        list = (ExpandableListView) main.findViewById(R.id.expandable_list_result);
        list.expandGroup(0);
        list.expandGroup(1);
        // each group lists d0, d1, d2 in that order
        assertEquals(storage.getPath() + "/d0/", item(0, 0).parentPath);
        longPress(list, 0, 1);
        assertEquals(main.getString(R.string.DIALOG_OPTION_RESULT_CHILD_SELECT), label(0));
        choose(0);
        assertEquals("-x- ---", checks());
        // Each call gives the menu entry, the apply choice and the checks expected afterwards. For
        // example, entry 7 on group 0's first file with choice 0 turns "-x- ---" into "xx- x--".
        fileMenu(0, 0, 7, 0, "xx- x--");
        fileMenu(1, 2, 9, 1, "xx- -xx");
        fileMenu(0, 0, 5, 1, "x-x -xx");
        fileMenu(0, 0, 6, 0, "-xx -xx");
        fileMenu(0, 0, 9, 0, "x-- x--");
        fileMenu(1, 0, 8, 0, "xx- xx-");
        fileMenu(1, 0, 5, 0, "x-x x-x");
        assertEquals(main.getString(R.string.DIALOG_OPTION_RESULT_CHILD_UNSELECT), label0(1, 0));
    }

    /**
     * Reads the first label of a file's menu, then cancels the dialog so nothing is chosen.
     */
    private String label0(int g, int c) {
        longPress(list, g, c);
        final String label = label(0);
        dialog().cancel();
        idle();
        return label;
    }

    @Test
    public void previousAndNextGroupScrollToCheckedGroups() throws Exception {
        searchGroups(14, 2);
        // No group is checked yet, so next starts disabled.
        assertFalse(main.findViewById(R.id.button_group_next).isEnabled());
        // Groups 4 and 9 are checked; next and previous then jump between them.
        check(list, 4, -1);
        check(list, 9, -1);
        // back to the list's own size on the screen; the warning bubble is tapped away
        list.requestLayout();
        bubble().performClick();
        idle();
        assertTrue(main.findViewById(R.id.button_group_next).isEnabled());
        click(R.id.button_group_next);
        assertEquals(4, firstGroup());
        click(R.id.button_group_next);
        assertEquals(9, firstGroup());
        click(R.id.button_group_previous);
        assertEquals(4, firstGroup());
    }

    /**
     * Maps the first visible flat position back to its group, so a list scrolled to group 4 gives
     * 4.
     */
    private int firstGroup() {
        idle();
        return ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getFirstVisiblePosition()));
    }
}
