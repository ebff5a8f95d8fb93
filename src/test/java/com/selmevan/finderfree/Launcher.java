/*
 * Runs Main once under Robolectric against a real folder named by the storage system property. It
 * prints the folder tree with its check states and the enabled state of each bottom button, then
 * saves a PNG of the whole window. The storage is mounted through ShadowEnvironment before the
 * activity is built, because Main scans it as it starts. The scan's end is detected when
 * FolderAdapter.getFolders returns a different list object, polled while the main looper is idled.
 * Native graphics mode lets decor.draw render real pixels into the bitmap.
 */
package com.selmevan.finderfree;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selmevan.finderfree.folder.FileEntry;
import com.selmevan.finderfree.folder.FolderAdapter;
import com.selmevan.finderfree.folder.FolderNode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: runs Main in Robolectric as a device would, with the external storage at the folder
 * given as -Dstorage, prints the first screen and writes a screenshot (-Dscreenshot).
 * Run it with: mvn -q test -Dtest=Launcher -Dstorage=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Both paths default to locations under target and are made absolute, so the printed paths
        // do not depend on the working directory.
        final File storage = new File(System.getProperty("storage", "target/storage")).getAbsoluteFile();
        final File screenshot = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());

        // Taken before the activity is built, so the loop below can see the scan replace it.
        final ArrayList before = FolderAdapter.getFolders();
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // At most 500 rounds of 10 ms, about five seconds. If the list never changes, the loop
        // just stops and prints whatever list is there, without failing.
        for (int i = 0; i < 500 && FolderAdapter.getFolders() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything the scan's completion posted.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Storage: " + storage);
        final ArrayList folders = FolderAdapter.getFolders();
        for (int g = 0; g < folders.size(); g++) {
            final FolderNode node = (FolderNode) folders.get(g);
            // The label is all for a checked group with children, and none for a checked but empty
            // group or when nothing is checked. Otherwise it is some: 2 of 3 checked in an
            // unchecked group prints [some] and (2 / 3 checked).
            System.out.println("[" + (node.isChecked() ? (node.size() == 0 ? "none" : "all") : node.getCheckedCount() == 0 ? "none" : "some")
                    + "] " + node.folder.getPath() + "  (" + node.getCheckedCount() + " / " + node.size() + " checked)");
            for (int c = 0; c < node.size(); c++) {
                final FileEntry entry = (FileEntry) node.get(c);
                System.out.println("    [" + (entry.isChecked() ? "x" : " ") + "] " + entry.name);
            }
        }
        // The two arrays run in parallel: words names the view whose text labels each button. A 0
        // marks the menu button, which has no such view and prints as menu; button_switch supplies
        // its own text.
        final int[] buttons = { R.id.button_menu, R.id.button_switch, R.id.button_search, R.id.button_oneclick, R.id.button_setting };
        final int[] words = { 0, R.id.button_switch, R.id.text_search, R.id.text_oneclick, R.id.text_setting };
        for (int i = 0; i < buttons.length; i++) {
            final View button = main.findViewById(buttons[i]);
            final String word = words[i] == 0 ? "menu" : ((TextView) main.findViewById(words[i])).getText().toString();
            System.out.println("Button " + word + ": " + (button.isEnabled() ? "enabled" : "disabled"));
        }

        final View decor = main.getWindow().getDecorView();
        // setup() has laid out the decor view, so its size gives the bitmap size; a zero width or
        // height would make createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        screenshot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            // The quality argument does not matter for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot);
    }
}
