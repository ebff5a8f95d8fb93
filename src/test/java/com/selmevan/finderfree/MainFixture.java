/*
 * Shared base for the Robolectric tests of Main. Before each test it mounts a fresh temporary
 * storage folder and clears the app's static state; subclasses then create files, call start and
 * drive views through the helpers. Work Main runs in the background reaches the UI through the
 * main looper, so waits poll a condition while idling that looper. Every view helper idles
 * afterwards so listeners' posted work has run before assertions. start must run before any helper
 * that uses main or controller.
 */
package com.selmevan.finderfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevan.finderfree.folder.FolderAdapter;
import com.selmevan.finderfree.folder.ResultAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The host's part for the tests: a mounted storage folder, a fresh process state, Main started as
 * a device starts it, and waits for its background tasks.
 */
public abstract class MainFixture {
    /**
     * A new folder for each test, removed by JUnit afterwards, so files never carry over between
     * tests.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    protected File storage;
    protected ActivityController<Main> controller;
    protected Main main;

    /**
     * Static fields are not cleared between tests on their own, so without these resets one test's
     * folders, search task or result would show up in the next.
     */
    @Before
    public void mountStorage() throws Exception {
        storage = temp.newFolder("storage");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // A new process: the app's static state starts empty.
        AppState.main = null;
        AppState.findTask = null;
        AppState.selectedPosition = null;
        ResultAdapter.getInstance().setGroups(null, 0, 0, 0);
        ResultAdapter.getInstance().setStopped(false);
        // The adapter starts with an empty list object that start() can watch being replaced.
        FolderAdapter.getInstance().setFolders(new ArrayList());
    }

    /**
     * Writes content as UTF-8 under storage, making any parent folders first and overwriting an
     * existing file. The file is returned so callers can set its modified time.
     */
    protected File file(String path, String content) throws Exception {
        final File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /** Starts Main and waits for its folder scan. */
    protected Main start() {
        // The scan publishes a new list object, so comparing references detects it even when the
        // new list holds the same folders.
        final ArrayList before = FolderAdapter.getFolders();
        // Robolectric's setup() takes the activity through create, start and resume and makes it
        // visible, as a launch does.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        waitFor(() -> FolderAdapter.getFolders() != before);
        return main;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1000 times with a 5 ms sleep, idling the main looper each round so posted
     * results get delivered. A condition already true costs one idle. An interrupt fails the test,
     * and a condition still false after the last idle fails with timed out.
     */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** Starts a search from the search button and waits until it has finished. */
    protected void search() {
        click(R.id.button_search);
        // The running search's task is held in AppState.findTask, and null here is taken as the
        // search having finished.
        waitFor(() -> AppState.findTask == null);
    }

    protected static Dialog dialog() {
        // The most recently created dialog, which may already be dismissed; callers rely on their
        // last action having opened it.
        return ShadowDialog.getLatestDialog();
    }

    protected static void ok() {
        dialog().findViewById(R.id.button_okey).performClick();
        idle();
    }

    /** Taps row index of the shown chooser dialog. */
    protected static void choose(int index) {
        final ListView list = (ListView) dialog().findViewById(R.id.list_chooser);
        // A fresh row from the adapter is enough for performItemClick, which hands it to the
        // listener with position and id both set to index.
        final View row = list.getAdapter().getView(index, null, list);
        list.performItemClick(row, index, index);
        idle();
    }

    /** The row of group g, or of its child c when c is not -1, as the list shows it. */
    protected static View row(ExpandableListView list, int g, int c) {
        // Measures and lays out the list at 480 by 8000 pixels so that every row, expanded
        // children included, exists as a child view; with a short list, later rows would not be
        // created and getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        // The packed position selects a group or a child, and getFlatListPosition turns it into a
        // list position. Subtracting the first visible position indexes the laid-out children; for
        // example, with group 0 expanded, its child 1 is flat position 2.
        final int flat = list.getFlatListPosition(c < 0 ? ExpandableListView.getPackedPositionForGroup(g)
                : ExpandableListView.getPackedPositionForChild(g, c));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    protected static void tap(ExpandableListView list, int g, int c) {
        final View row = row(list, g, c);
        // The position is taken from the view so it matches what a real tap reports; the id is
        // passed as 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }

    protected static void longPress(ExpandableListView list, int g, int c) {
        final View row = row(list, g, c);
        // Calls the long-click listener directly, without going through the view's own long-press
        // handling.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        idle();
    }

    /** Taps the check box of a row. */
    protected static void check(ExpandableListView list, int g, int c) {
        // The click goes to the box view, so it reaches the box's own listener instead of the
        // row's item click.
        row(list, g, c).findViewById(R.id.image_check).performClick();
        idle();
    }

    /** The bubble while it shows, or null. */
    protected View bubble() {
        // The bubble is a window added through the window manager, so it is found among the
        // shadow's views by its layout_custom child and its visibility; the first match wins.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
            if (view.findViewById(R.id.layout_custom) != null && view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    protected static String text(View parent, int id) {
        // The id must name a TextView inside parent, otherwise the cast or the lookup throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
