/*
 * Checks the settings dialog through MainFixture. It covers the rules that tie the type check
 * boxes together, the size chooser and typed bounds with their labels, and what close saves to the
 * preferences. It also checks that the next search applies these settings, both in the same
 * process and after an emulated restart. open must run before box, edit or close, since they all
 * work on the dialog it stores.
 */
package com.selmevan.finderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selmevan.finderfree.folder.FileTypes;
import com.selmevan.finderfree.util.FormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MainFixture {
    private Dialog settings;

    private void open() {
        click(R.id.button_setting);
        settings = dialog();
        assertTrue(settings.isShowing());
    }

    private void close() {
        settings.findViewById(R.id.image_icon).performClick();
        idle();
        assertFalse(settings.isShowing());
    }

    private CheckBox box(int id) {
        return (CheckBox) settings.findViewById(id);
    }

    private EditText edit(int id) {
        return (EditText) settings.findViewById(id);
    }

    private SharedPreferences preferences() {
        // The name must match the file the app keeps its preferences in.
        return main.getSharedPreferences("perferences", 0);
    }

    @Test
    public void typeBoxesFollowTheirRules() {
        start();
        open();
        // All types is checked by default and keeps the image box disabled until it is cleared.
        assertTrue(box(R.id.checkbox_search_all).isChecked());
        assertFalse(box(R.id.checkbox_search_image).isEnabled());
        box(R.id.checkbox_search_all).setChecked(false);
        assertTrue(box(R.id.checkbox_search_image).isEnabled());
        final long now = SystemClock.uptimeMillis();
        // A touch on the custom include field, not a click, is enough to check the custom box.
        edit(R.id.edit_search_custom_include).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(box(R.id.checkbox_search_custom).isChecked());
        // Clearing the only type box left falls back to all types, which disables the custom box
        // and its field again.
        box(R.id.checkbox_search_custom).setChecked(false);
        assertTrue(box(R.id.checkbox_search_all).isChecked());
        assertFalse(box(R.id.checkbox_search_custom).isEnabled());
        assertFalse(edit(R.id.edit_search_custom_include).isEnabled());
    }

    @Test
    public void sizeChooserAndTypedBoundsAreSavedAndRestored() {
        start();
        open();
        settings.findViewById(R.id.button_file_size).performClick();
        final Dialog chooser = dialog();
        // The third preset fills in the bounds 0 and 16384 and names itself on the button; 16384 /
        // 1024 = 16, hence 16.00 KB.
        choose(2);
        assertFalse(chooser.isShowing());
        assertEquals("0", edit(R.id.edit_size_from).getText().toString());
        assertEquals("16384", edit(R.id.edit_size_to).getText().toString());
        assertEquals("To: 16.00 KB", text(settings.getWindow().getDecorView(), R.id.text_size_to));
        assertEquals(main.getString(R.string.FILE_SIZE_TINY, FormatUtil.formatFileSize(main, 0), FormatUtil.formatFileSize(main, 16384)),
                text(settings.getWindow().getDecorView(), R.id.button_file_size));

        // From is set above to: the labels follow each edit at once, the button switches to the
        // customize text, and close stores the pair in order, 100 then 500.
        edit(R.id.edit_size_from).setText("500");
        edit(R.id.edit_size_to).setText("100");
        assertEquals("From: 500 Bytes", text(settings.getWindow().getDecorView(), R.id.text_size_from));
        assertEquals(main.getString(R.string.FILE_SIZE_CUSTOMIZE), text(settings.getWindow().getDecorView(), R.id.button_file_size));
        box(R.id.checkbox_search_hidden_file).setChecked(false);
        close();
        assertEquals("100", preferences().getString("PERFERENCES_FILE_SIZE_FROM", null));
        assertEquals("500", preferences().getString("PERFERENCES_FILE_SIZE_TO", null));

        open();
        assertEquals("100", edit(R.id.edit_size_from).getText().toString());
        assertFalse(box(R.id.checkbox_search_hidden_file).isChecked());
        assertTrue(box(R.id.checkbox_search_hidden_folder).isChecked());
    }

    @Test
    public void theNextSearchHonoursTheSettingsAlsoAfterARestart() throws Exception {
        // img and txt are 3 bytes long and "a larger image" is 14, so the upper bound of 10 set
        // below drops big1 and big2.
        file("p1.png", "img");
        file("p2.png", "img");
        file("t1.txt", "txt");
        file("t2.txt", "txt");
        file("t3.dat", "txt");
        file(".h1.png", "img");
        file("sub/p3.png", "img");
        file(".dir/p4.png", "img");
        file("big1.png", "a larger image");
        file("big2.png", "a larger image");
        start();
        open();
        box(R.id.checkbox_search_all).setChecked(false);
        box(R.id.checkbox_search_image).setChecked(true);
        box(R.id.checkbox_search_hidden_file).setChecked(false);
        box(R.id.checkbox_search_hidden_folder).setChecked(false);
        edit(R.id.edit_size_to).setText("10");
        close();
        // Images only, with hidden files and hidden folders excluded: .h1.png drops as a hidden
        // file, p4.png because it lies in .dir, the t files by type and big1 and big2 by size.
        search();
        assertEquals("p1.png p2.png p3.png", SearchTest.result());

        // a new process: the settings come back from the preferences
        FileTypes.configureImages(false);
        AppState.main = null;
        ResultAdapter().setGroups(null, 0, 0, 0);
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        idle();
        search();
        assertEquals("p1.png p2.png p3.png", SearchTest.result());

        open();
        box(R.id.checkbox_search_custom).setChecked(true);
        box(R.id.checkbox_search_image).setChecked(false);
        // dat is both included and excluded and the exclusion wins, so t3.dat is left out; the
        // earlier bound of 10 still applies, and the txt files fit within it.
        edit(R.id.edit_search_custom_include).setText("txt, dat");
        edit(R.id.edit_search_custom_exclude).setText("dat");
        close();
        click(R.id.button_search);
        ok();
        waitFor(() -> AppState.findTask == null);
        assertEquals("t1.txt t2.txt", SearchTest.result());
    }

    private static com.selmevan.finderfree.folder.ResultAdapter ResultAdapter() {
        return com.selmevan.finderfree.folder.ResultAdapter.getInstance();
    }
}
