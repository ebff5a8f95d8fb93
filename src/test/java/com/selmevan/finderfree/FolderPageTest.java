/*
 * Robolectric tests of the folder page. Each test makes folders under the temporary storage,
 * starts Main through MainFixture.start, then drives the expandable folder list by tapping check
 * boxes and rows and by using long-press menus. Check states are read back from the FolderAdapter
 * singleton's root group as one character per child, so each expected state reads in child order.
 * The list field is set only by startWith, so every test must call it first.
 */
package com.selmevan.finderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.selmevan.finderfree.folder.FileEntry;
import com.selmevan.finderfree.folder.FolderAdapter;
import com.selmevan.finderfree.folder.FolderNode;
import com.selmevan.finderfree.util.FormatUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolderPageTest extends MainFixture {
    private ExpandableListView list;

    /**
     * Folders must exist before start(), because start waits for the scan Main runs when it
     * starts. The list view is looked up only after that scan has replaced the adapter's folders.
     */
    private void startWith(String... folders) {
        for (String folder : folders) {
            new File(storage, folder).mkdirs();
        }
        start();
        list = (ExpandableListView) main.findViewById(R.id.expandable_list_folder);
    }

    /**
     * Child c of group 0, the storage root; the cast relies on the root's children being FileEntry
     * objects.
     */
    private static FileEntry entry(int c) {
        return (FileEntry) FolderAdapter.getInstance().getChild(0, c);
    }

    /**
     * Builds one character per root child, 'x' for checked and '-' for not. For example, three
     * children with the first and last checked give "x-x", and an empty root gives an empty
     * string.
     */
    private String checks() {
        final FolderNode root = (FolderNode) FolderAdapter.getInstance().getGroup(0);
        final StringBuilder sb = new StringBuilder();
        for (int c = 0; c < root.size(); c++) {
            sb.append(entry(c).isChecked() ? 'x' : '-');
        }
        return sb.toString();
    }

    /**
     * Column -1 picks the group row itself. The returned value is the drawable resource the root's
     * check box was created from, which tells the whole, some and none states apart.
     */
    private int rootBox() {
        final ImageView box = (ImageView) row(list, 0, -1).findViewById(R.id.image_check);
        return shadowOf(box.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void checkBoxesToggleAFolderOrTheWholeRoot() {
        startWith("a", "b", "c");
        assertEquals(R.drawable.checked_whole, rootBox());
        // Unchecking the middle folder leaves a partial selection, which the root box shows as
        // some.
        check(list, 0, 1);
        assertEquals("x-x", checks());
        assertEquals(R.drawable.checked_some, rootBox());
        // From a partial state, a tap on the root box checks every child, and a second tap
        // unchecks them all.
        check(list, 0, -1);
        assertEquals("xxx", checks());
        check(list, 0, -1);
        assertEquals("---", checks());
        assertEquals(R.drawable.checked_none, rootBox());
        // With all unchecked, a child box still toggles only its own folder.
        check(list, 0, 2);
        assertEquals("--x", checks());
    }

    @Test
    public void tappingAFolderShowsItsDetail() throws Exception {
        // Two subfolders and one file inside a, so the bubble's counts read 2 and 1.
        startWith("a/sub1", "a/sub2");
        file("a/f.txt", "x");
        // Read after all of a's contents exist, so it matches the date the detail reads.
        final long modified = new File(storage, "a").lastModified();
        tap(list, 0, 0);
        final View bubble = bubble();
        assertEquals("a", text(bubble, R.id.text_name));
        // The path shown is the parent folder with a trailing slash, not the folder itself.
        assertEquals(storage.getPath() + "/", text(bubble, R.id.text_path));
        assertEquals("2", text(bubble, R.id.text_folders));
        assertEquals("1", text(bubble, R.id.text_files));
        assertEquals(FormatUtil.formatDate(modified), text(bubble, R.id.text_modified));
    }

    /**
     * Always acts on child 0 of the root, which here is the .hidden folder.
     */
    private void menu(int item) {
        longPress(list, 0, 0);
        choose(item);
    }

    @Test
    public void folderMenuActions() throws Exception {
        // The dot folder sorts first, so the child order is .hidden, empty, full.
        startWith(".hidden", "empty", "full");
        file("full/f.txt", "x");
        longPress(list, 0, 0);
        // The first two labels follow the pressed row's state: while it is checked they offer
        // unselect, and once it is unchecked they offer select.
        assertEquals(main.getString(R.string.DIALOG_OPTION_FOLDER_CHILD_UNSELECT), label(0));
        assertEquals(main.getString(R.string.DIALOG_OPTION_FOLDER_CHILD_UNSELECT_ALL), label(1));
        // Item 0 toggles only the pressed folder.
        choose(0);
        assertEquals("-xx", checks());
        longPress(list, 0, 0);
        assertEquals(main.getString(R.string.DIALOG_OPTION_FOLDER_CHILD_SELECT), label(0));
        assertEquals(main.getString(R.string.DIALOG_OPTION_FOLDER_CHILD_SELECT_ALL), label(1));
        choose(1);
        assertEquals("xxx", checks());
        // Items 2 to 4 each set the whole selection: starting from all checked they give -xx, then
        // --x, then xx-.
        menu(2);
        assertEquals("-xx", checks());
        menu(3);
        assertEquals("--x", checks());
        menu(4);
        assertEquals("xx-", checks());
        // restoring with nothing saved changes nothing
        menu(6);
        assertEquals("xx-", checks());
        // Item 5 stores the current xx- selection; after item 1 checks everything, item 6 brings
        // that selection back.
        menu(5);
        menu(1);
        assertEquals("xxx", checks());
        menu(6);
        assertEquals("xx-", checks());
    }

    /**
     * Valid only while the latest dialog is a chooser with list_chooser.
     */
    private static String label(int item) {
        final android.widget.ListView chooser = (android.widget.ListView) dialog().findViewById(R.id.list_chooser);
        return chooser.getAdapter().getItem(item).toString();
    }

    @Test
    public void refreshFolderRescansAndKeepsPartialChecks() throws Exception {
        startWith("a", "b");
        // Unchecks a, making the root partial before c is created on disk behind the app's back.
        check(list, 0, 0);
        new File(storage, "c").mkdir();
        click(R.id.button_menu);
        final android.widget.PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        final android.widget.ListView items = (android.widget.ListView) popup.getContentView().findViewById(R.id.list_chooser);
        assertEquals(main.getString(R.string.MENU_REFRESH_FOLDER), items.getAdapter().getItem(0).toString());
        // Clicks the refresh entry through the list with a row view from its adapter, as a tap
        // would.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // The rescan replaces the folder list object, so a different reference means it has
        // finished.
        final java.util.ArrayList before = FolderAdapter.getFolders();
        waitFor(() -> FolderAdapter.getFolders() != before);
        assertFalse(popup.isShowing());
        // The earlier uncheck of a survives, and the new folder c is added checked as the third
        // child.
        assertEquals("-xx", checks());
        assertEquals("c", entry(2).name);
    }
}
