/*
 * Robolectric tests of the file detail bubble and the open actions of the result list. Each test
 * puts two identical files in storage, runs a search and expands the single group. It then taps or
 * long-presses a child and reads either the bubble's fields or the intent that was started. The
 * viewer helper registers an activity that accepts ACTION_VIEW for any type, so viewer launches
 * can resolve.
 */
package com.selmevan.finderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.selmevan.finderfree.folder.FileItem;
import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.folder.SizedItem;
import com.selmevan.finderfree.util.FormatUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class FileDetailTest extends MainFixture {
    private ExpandableListView list;

    /**
     * Every test makes exactly one group of two identical files, so only group 0 needs expanding.
     */
    private void searchAndExpand() {
        start();
        search();
        list = (ExpandableListView) main.findViewById(R.id.expandable_list_result);
        list.expandGroup(0);
    }

    private static FileItem item(int c) {
        return (FileItem) ((SizedItem) ResultAdapter.getInstance().getGroup(0)).get(c);
    }

    private static boolean shown(View bubble, int id) {
        return bubble.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileDetailShowsTheFileAndItsImage() throws Exception {
        final File png = new File(storage, "a.png");
        // A 3 by 2 PNG; its copy .b.png has the same bytes, so the two files form one group.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        Files.copy(png.toPath(), new File(storage, ".b.png").toPath());
        searchAndExpand();
        // .b.png is listed before a.png, so child 0 is the hidden copy.
        tap(list, 0, 0);
        View bubble = bubble();
        assertEquals(".b.png", text(bubble, R.id.text_file_name));
        // The path field shows the parent folder with a trailing slash.
        assertEquals(storage.getPath() + "/", text(bubble, R.id.text_file_path));
        assertEquals(png.length() + " Bytes", text(bubble, R.id.text_file_size));
        assertEquals(FormatUtil.formatDate(png.lastModified()), text(bubble, R.id.text_file_modified));
        // The expected MD5 is built here as lower-case hex, the same form Utils.toHex produces.
        final StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(png.toPath()))) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(md5.toString(), text(bubble, R.id.text_file_md5));
        assertEquals("Yes", text(bubble, R.id.text_file_readable));
        assertEquals("Yes", text(bubble, R.id.text_file_hidden));
        assertEquals("image/png", text(bubble, R.id.text_image_mime));
        assertEquals("3 x 2", text(bubble, R.id.text_image_dimension));
        assertNotNull(((ImageView) bubble.findViewById(R.id.image_preview)).getDrawable());
        assertEquals(true, shown(bubble, R.id.row_image_dimension));
        // For a PNG the image rows show and the APK rows hide; the next tap checks that a.png is
        // not hidden.
        assertEquals(false, shown(bubble, R.id.row_apk_package));
        tap(list, 0, 1);
        bubble = bubble();
        assertEquals("No", text(bubble, R.id.text_file_hidden));
    }

    @Test
    public void fileDetailShowsAnApksLabelAndPackage() throws Exception {
        // The app's own packaged resources file is used as an APK, so the label and package are
        // this app's.
        final File apk = new File("target/resources.ap_");
        Files.copy(apk.toPath(), new File(storage, "one.apk").toPath());
        Files.copy(apk.toPath(), new File(storage, "two.apk").toPath());
        searchAndExpand();
        tap(list, 0, 0);
        final View bubble = bubble();
        assertEquals(main.getString(R.string.APPLICATION_NAME), text(bubble, R.id.text_apk_label));
        assertEquals("com.selmevan.finderfree", text(bubble, R.id.text_apk_package));
        assertNotNull(((ImageView) bubble.findViewById(R.id.image_preview)).getDrawable());
        // For an APK the image rows hide and the APK rows show.
        assertEquals(false, shown(bubble, R.id.row_image_mime));
        assertEquals(true, shown(bubble, R.id.row_apk_label));
    }

    private void viewer() {
        // Registered with a wildcard type and the default category, which implicit intents need,
        // so any file type resolves to it.
        final ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private Intent opened() {
        // Takes the next intent the activity started off the queue, or gives null when there is
        // none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void openAndOpenAsStartAViewerOfTheType() throws Exception {
        file("a.mp3", "sound");
        file("b.mp3", "sound");
        searchAndExpand();
        // nothing can open it yet
        longPress(list, 0, 0);
        choose(1);
        assertNull(opened());
        assertEquals(main.getString(R.string.ERROR_CANNOT_VIEW_FILE), text(bubble(), R.id.text_message));

        viewer();
        longPress(list, 0, 0);
        choose(1);
        Intent intent = opened();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File(storage, "a.mp3")), intent.getData());
        assertEquals("audio/*", intent.getType());

        // Item i of the open-as menu picks types[i]; each launch is checked for exactly that type.
        final String[] types = { "image/*", "audio/*", "video/*", "text/plain", "*/*" };
        for (int i = 0; i < types.length; i++) {
            longPress(list, 0, 1);
            choose(2);
            choose(i);
            assertEquals(types[i], opened().getType());
        }

        // With the file gone, opening fails even though a viewer now exists.
        new File(storage, "b.mp3").delete();
        longPress(list, 0, 1);
        choose(1);
        assertNull(opened());
        assertEquals(main.getString(R.string.ERROR_CANNOT_VIEW_FILE), text(bubble(), R.id.text_message));
    }
}
