/*
 * Drives Main through the MainFixture helpers on files created under the fixture's storage folder
 * and checks the search end to end. The tests cover which files end up grouped, the progress
 * messages and final notification, the question asked before a repeat search, cancelling with the
 * back key, and one-click checking. Each test waits until AppState.findTask is null before it
 * reads the result.
 */
package com.selmevan.finderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selmevan.finderfree.folder.FileItem;
import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.folder.SizedItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends MainFixture {
    /** The result as "name name | name name", groups and names sorted. */
    static String result() {
        // TreeSets sort both levels, so the string does not depend on the order in which the
        // adapter holds groups or files; equal names from different folders collapse into one.
        final TreeSet<String> groups = new TreeSet<String>();
        for (int g = 0; g < ResultAdapter.getInstance().getGroupCount(); g++) {
            final SizedItem group = (SizedItem) ResultAdapter.getInstance().getGroup(g);
            final TreeSet<String> names = new TreeSet<String>();
            for (int c = 0; c < group.size(); c++) {
                names.add(((FileItem) group.get(c)).name);
            }
            groups.add(String.join(" ", names));
        }
        return String.join(" | ", groups);
    }

    @Test
    public void searchGroupsFilesOfEqualContentAndNotifies() throws Exception {
        // three.txt would join the three same files, but its folder is unchecked. other.txt has no
        // twin, and the two empty files form a group of their own, which gives two groups.
        file("top.txt", "same");
        file("a/one.txt", "same");
        file("a/deep/two.txt", "same");
        file("a/other.txt", "diff");
        file("skipped/three.txt", "same");
        file("a/e1", "");
        file("top.e2", "");
        start();
        // the sub-folder "skipped" is unchecked
        check((ExpandableListView) main.findViewById(R.id.expandable_list_folder), 0, 1);

        main.findViewById(R.id.button_search).performClick();
        final Dialog progress = dialog();
        // The watcher records every text the progress dialog shows while the search runs.
        final List<String> messages = new ArrayList<String>();
        ((TextView) progress.findViewById(R.id.text_message)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                messages.add(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }
        });
        waitFor(() -> AppState.findTask == null);

        assertEquals("e1 top.e2 | one.txt top.txt two.txt", result());
        assertTrue(main.isResultShowing());
        assertFalse(progress.isShowing());
        assertTrue(messages.contains(main.getString(R.string.SEARCH_COLLECTING)));
        // The progress text is the collecting message, first alone and then with the folder being
        // walked on a new line.
        assertTrue(messages.contains(main.getString(R.string.SEARCH_COLLECTING) + "\n" + new File(storage, "a/deep")));
        final NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification reports the two groups; the run is short enough for the elapsed time to
        // read 0 seconds.
        assertEquals("2 groups found in 0 seconds", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void searchAgainAsksFirst() throws Exception {
        file("a.txt", "x");
        file("b.txt", "x");
        start();
        // c.txt is added after the first search. Cancelling the question must leave the old result
        // untouched, while confirming reruns the search and picks c.txt up.
        search();
        file("c.txt", "x");
        click(R.id.button_search);
        dialog().findViewById(R.id.button_cancel).performClick();
        idle();
        assertEquals("a.txt b.txt", result());
        click(R.id.button_search);
        ok();
        waitFor(() -> AppState.findTask == null);
        assertEquals("a.txt b.txt c.txt", result());
    }

    @Test
    public void backKeyCancelsTheSearch() throws Exception {
        file("a.txt", "x");
        file("b.txt", "x");
        start();
        main.findViewById(R.id.button_search).performClick();
        final Dialog progress = dialog();
        // ok() answers the question raised by the back key; afterwards there must be no task and
        // no result, and both buttons must be enabled.
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ok();
        waitFor(() -> !progress.isShowing());
        assertNull(AppState.findTask);
        assertTrue(ResultAdapter.getInstance().isEmpty());
        assertTrue(main.findViewById(R.id.button_search).isEnabled());
        assertTrue(main.findViewById(R.id.button_oneclick).isEnabled());
    }

    private String checked() {
        // Lists the checked files of the first group in adapter order, each followed by a space,
        // hence the trailing space in the expected strings.
        final StringBuilder sb = new StringBuilder();
        final SizedItem group = (SizedItem) ResultAdapter.getInstance().getGroup(0);
        for (int c = 0; c < group.size(); c++) {
            final FileItem item = (FileItem) group.get(c);
            if (item.isChecked()) {
                sb.append(item.name).append(' ');
            }
        }
        return sb.toString();
    }

    @Test
    public void oneClickChecksAllButTheNewestOrTheOldest() throws Exception {
        // These times make b the newest and c the oldest: choice 0 keeps b and checks a and c,
        // choice 1 keeps c and checks a and b.
        file("a.txt", "x").setLastModified(2000000L);
        file("b.txt", "x").setLastModified(3000000L);
        file("c.txt", "x").setLastModified(1000000L);
        start();
        click(R.id.button_oneclick);
        choose(0);
        waitFor(() -> AppState.findTask == null);
        assertEquals("a.txt c.txt ", checked());
        click(R.id.button_oneclick);
        choose(1);
        waitFor(() -> AppState.findTask == null);
        assertEquals("a.txt b.txt ", checked());
    }
}
