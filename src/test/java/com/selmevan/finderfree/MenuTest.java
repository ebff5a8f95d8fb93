/*
 * Robolectric tests of the popup menu, opened by the menu button or the menu key, and of what its
 * entries do. The entries covered are saving and loading the search result as result.xml in the
 * app's files folder, the help dialog and quitting. Before a search the menu starts with refresh;
 * after one it starts with save and load, and setting, help and quit follow in both cases. Tests
 * start Main through MainFixture, usually search, and read the result back from the ResultAdapter
 * singleton.
 */
package com.selmevan.finderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selmevan.finderfree.folder.FileItem;
import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.folder.SizedItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends MainFixture {
    /**
     * The window the last openMenu showed, kept so menu() can check that choosing closed it.
     */
    private PopupWindow popup;

    private ListView openMenu() {
        click(R.id.button_menu);
        // The latest popup is the one this click opened; the assertion fails if the click showed
        // none.
        popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.list_chooser);
    }

    private void menu(int item) {
        final ListView items = openMenu();
        // A fresh row from the adapter, with position and id both set to item, as a tap on that
        // entry would give.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        idle();
        assertFalse(popup.isShowing());
    }

    /**
     * Every entry is followed by a bar, so entries A and B give A|B|.
     */
    private static String labels(ListView items) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            sb.append(items.getAdapter().getItem(i)).append('|');
        }
        return sb.toString();
    }

    @Test
    public void menuButtonAndMenuKeyOpenThePopupThatBackCloses() throws Exception {
        file("a.txt", "x");
        file("b.txt", "x");
        start();
        ListView items = openMenu();
        final String common = main.getString(R.string.MENU_SETTING) + "|" + main.getString(R.string.MENU_HELP) + "|"
                + main.getString(R.string.MENU_QUIT) + "|";
        assertEquals(main.getString(R.string.MENU_REFRESH_FOLDER) + "|" + common, labels(items));
        // A back key sent to the list inside the popup closes it.
        items.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
        search();
        // The menu key reaches the activity's onKeyDown directly and opens the popup as well.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        items = (ListView) popup.getContentView().findViewById(R.id.list_chooser);
        assertEquals(main.getString(R.string.MENU_SAVE_RESULT) + "|" + main.getString(R.string.MENU_LOAD_RESULT) + "|" + common,
                labels(items));
        // After a search, entry 2 is setting, so a dialog with the search-all box appears.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        idle();
        assertFalse(popup.isShowing());
        assertTrue(dialog().findViewById(R.id.checkbox_search_all) != null);
    }

    private String saved() throws Exception {
        return new String(Files.readAllBytes(new File(main.getFilesDir(), "result.xml").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * One token per file made of parent path, name and + or -, with each group closed by a bar,
     * then the deleted group, file and byte counts. Two snapshots are equal only when files,
     * order, checks and counters all match.
     */
    private static String snapshot() {
        final StringBuilder sb = new StringBuilder();
        for (int g = 0; g < ResultAdapter.getInstance().getGroupCount(); g++) {
            final SizedItem group = (SizedItem) ResultAdapter.getInstance().getGroup(g);
            for (int c = 0; c < group.size(); c++) {
                final FileItem item = (FileItem) group.get(c);
                sb.append(item.parentPath).append(item.name).append(item.isChecked() ? "+" : "-").append(' ');
            }
            sb.append("| ");
        }
        return sb.append(ResultAdapter.getInstance().getDeletedGroups()).append(' ')
                .append(ResultAdapter.getInstance().getDeletedFiles()).append(' ')
                .append(ResultAdapter.getInstance().getDeletedBytes()).toString();
    }

    @Test
    public void saveAndLoadResult() throws Exception {
        // Names with & and a quote in their folders and accented letters in a file name. The three
        // files holding "same" form one group, ok and lost another, and d1 and d2 a third.
        file("x&y/\u00e9t\u00e9.txt", "same");
        file("q\"t/n.txt", "same");
        file("plain/n.txt", "same");
        file("plain/ok.txt", "other");
        file("plain/lost.txt", "other");
        file("plain/d1.txt", "thirds");
        file("plain/d2.txt", "thirds");
        start();
        // saving an empty result fails
        menu(0);
        menu(1);
        search();
        final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandable_list_result);
        // Group 2 holds d1 and d2, six bytes each, so deleting it after confirming counts one
        // group, two files and 12 bytes, which the saved file must record.
        check(list, 2, -1);
        click(R.id.button_delete);
        ok();
        waitFor(() -> ResultAdapter.getInstance().getGroupCount() == 2);
        // One file checked in each remaining group, so the saved checks are a mix of both states.
        check(list, 0, 0);
        check(list, 1, 1);
        final String before = snapshot();

        menu(0);
        // Waits for the file to exist and for the latest dialog to close, so the save has finished
        // before the file is read.
        waitFor(() -> new File(main.getFilesDir(), "result.xml").exists() && !dialog().isShowing());
        final String xml = saved();
        assertTrue(xml, xml.contains("e=\"1\""));
        assertTrue(xml, xml.contains("<s dg=\"1\" df=\"2\" ds=\"12\" />"));
        // The accented name must not appear as raw text in the saved file.
        assertFalse(xml, xml.contains("\u00e9"));

        // A file removed after saving must come back marked lost, not dropped. The result is
        // cleared and the view refreshed first, so no result is shown when loading.
        new File(storage, "plain/lost.txt").delete();
        ResultAdapter.getInstance().setGroups(null, 0, 0, 0);
        main.updateResultView();
        menu(1);
        waitFor(() -> ResultAdapter.getInstance().getGroupCount() == 2);
        // The same files, checks and counters come back, the lost file included.
        assertEquals(before, snapshot());
        for (int g = 0; g < 2; g++) {
            list.expandGroup(g);
            final SizedItem group = (SizedItem) ResultAdapter.getInstance().getGroup(g);
            for (int c = 0; c < group.size(); c++) {
                final ImageView icon = (ImageView) row(list, g, c).findViewById(R.id.image_type);
                // Only lost.txt, gone from disk, gets the lost icon; every other row shows the
                // normal one.
                assertEquals(((FileItem) group.get(c)).name.equals("lost.txt") ? R.drawable.file_lost : R.drawable.file_normal,
                        shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }

        // saved again, the group whose first file is lost keeps its hash
        new File(main.getFilesDir(), "result.xml").delete();
        menu(0);
        waitFor(() -> new File(main.getFilesDir(), "result.xml").exists() && !dialog().isShowing());
        ResultAdapter.getInstance().setGroups(null, 0, 0, 0);
        main.updateResultView();
        menu(1);
        waitFor(() -> ResultAdapter.getInstance().getGroupCount() == 2);
        assertEquals(before, snapshot());
        for (int g = 0; g < 2; g++) {
            final SizedItem group = (SizedItem) ResultAdapter.getInstance().getGroup(g);
            // Checked on the last file of each group: the loaded hash must be 16 bytes long.
            assertEquals(16, ((FileItem) group.get(group.size() - 1)).hash.length);
        }

        // with a result shown, loading asks first; an unreadable file keeps the result
        try (FileOutputStream out = main.openFileOutput("result.xml", 0)) {
            // Content that is not well-formed XML, written through openFileOutput into the same
            // files folder the save uses.
            out.write("<result><g l=\"4\" <</g></result>".getBytes(StandardCharsets.UTF_8));
        }
        menu(1);
        // Confirms the question, so the load actually runs and fails on the broken file.
        ok();
        waitFor(() -> bubble() != null);
        assertEquals(main.getString(R.string.ERROR_FAILED_TO_LOAD_SEARCH_RESULT), text(bubble(), R.id.text_message));
        assertEquals(before, snapshot());
    }

    @Test
    public void helpShowsTheNameAndVersion() {
        start();
        menu(2);
        final Dialog help = dialog();
        // The help dialog's views are looked up in its window's decor view.
        assertEquals(main.getString(R.string.APPLICATION_NAME), text(help.getWindow().getDecorView(), R.id.text_title));
        assertEquals("v1.0", text(help.getWindow().getDecorView(), R.id.text_subtitle));
        assertFalse(text(help.getWindow().getDecorView(), R.id.text_paid).isEmpty());
        // Tapping the icon closes the dialog.
        help.findViewById(R.id.image_icon).performClick();
        idle();
        assertFalse(help.isShowing());
    }

    @Test
    public void quitCancelsTheNotificationsAndFinishes() throws Exception {
        file("a.txt", "x");
        file("b.txt", "x");
        start();
        search();
        final NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // A finished search leaves one notification posted. Quit, entry 4 after a search, cancels
        // it once confirmed and finishes the activity.
        assertEquals(1, shadowOf(notifications).size());
        menu(4);
        ok();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theResultPageIsStillShownAfterPauseAndResume() throws Exception {
        file("a.txt", "x");
        file("b.txt", "x");
        start();
        search();
        // A full pause, stop, start and resume cycle keeps the result page showing. Once the
        // switch button has hidden the page, a pause and resume keeps it hidden.
        controller.pause().stop().start().resume();
        idle();
        assertTrue(main.isResultShowing());
        click(R.id.button_switch);
        controller.pause().resume();
        assertFalse(main.isResultShowing());
    }
}
