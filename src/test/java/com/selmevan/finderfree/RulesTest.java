/*
 * Checks the rules under the app without driving the activity: FindOptions filtering by hidden
 * name, size and type, hex and path encoding for the result file, which groups loadResult keeps,
 * and the size, count and extension formats.
 */
package com.selmevan.finderfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmevan.finderfree.folder.FileTypes;
import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.folder.SizedItem;
import com.selmevan.finderfree.util.FormatUtil;
import com.selmevan.finderfree.util.Utils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the search, the result file and the size labels rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void findOptionsFilterHiddenNamesSizesAndTypes() {
        // FileTypes holds static configuration, so it is set first, which keeps earlier tests from
        // changing the outcome here.
        FileTypes.configureImages(true);
        FileTypes.configure(null, null, false);
        final FindOptions all = new FindOptions(true, false, false, 10, 20);
        assertFalse(all.accepts(".git"));
        assertTrue(all.accepts("git"));
        // A name starting with a dot fails even at size 15; the next four lines show that both
        // size bounds are inclusive.
        assertFalse(all.accepts(".a.txt", 15));
        assertTrue(all.accepts("a.txt", 10));
        assertTrue(all.accepts("a.txt", 20));
        assertFalse(all.accepts("a.txt", 9));
        assertFalse(all.accepts("a.txt", 21));
        // Image matching goes by extension and ignores case: .a.PNG passes, but png has no dot and
        // so no extension.
        final FindOptions images = new FindOptions(false, true, true, 0, Long.MAX_VALUE);
        assertTrue(images.accepts(".git"));
        assertTrue(images.accepts(".a.PNG", 5));
        assertFalse(images.accepts("a.txt", 5));
        assertFalse(images.accepts("png", 5));
    }

    @Test
    public void hashesAndPathsSurviveTheResultFile() {
        final byte[] hash = { 0, 1, (byte) 0xab, (byte) 0xff };
        // Each byte gives two lowercase digits, so 0 gives 00, and uppercase input parses too.
        assertEquals("0001abff", Utils.toHex(hash));
        assertArrayEquals(hash, Utils.fromHex("0001ABFF"));
        // An odd digit count or a non-hex digit gives null.
        assertNull(Utils.fromHex("abc"));
        assertNull(Utils.fromHex("zz"));
        final String path = "/sd/a&b \"q\" <\u00e9t\u00e9> 100% + x";
        assertTrue(Utils.needsEncoding(path));
        assertFalse(Utils.needsEncoding("/sd/plain name-1.txt"));
        assertFalse(Utils.needsEncoding(Utils.encode(path)));
        assertEquals(path, Utils.decode(Utils.encode(path)));
    }

    @Test
    public void loadingKeepsOnlyWholeGroups() throws Exception {
        // Of these entries only the l=0 group stays, although it has no m. early.txt lies outside
        // any group, the l=4 group has no m, the l=5 group holds one file and l=-1 is negative. dg
        // and ds give the deleted totals.
        final String xml = "<result><s dg=\"2\" df=\"3\" ds=\"40\" />"
                + "<f p=\"/sd/\" n=\"early.txt\" />"
                + "<g l=\"4\"><f p=\"/sd/\" n=\"nohash1\" /><f p=\"/sd/\" n=\"nohash2\" /></g>"
                + "<g l=\"0\"><f p=\"/sd/\" n=\"e1\" c=\"1\" /><f p=\"/sd/\" n=\"e2\" /></g>"
                + "<g l=\"5\" m=\"00ff\"><f p=\"/sd/\" n=\"alone\" /></g>"
                + "<g l=\"-1\" m=\"00\"><f p=\"/sd/\" n=\"n1\" /><f p=\"/sd/\" n=\"n2\" /></g></result>";
        // The singleton adapter is emptied first, so the counts below come from this load alone.
        ResultAdapter.getInstance().setGroups(null, 0, 0, 0);
        ResultAdapter.getInstance().loadResult(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, ResultAdapter.getInstance().getGroupCount());
        final SizedItem group = (SizedItem) ResultAdapter.getInstance().getGroup(0);
        // The size field is l, here 0, while size() counts the two files; only e1 has c=1.
        assertEquals(0L, group.size);
        assertEquals(2, group.size());
        assertEquals(1, group.getCheckedCount());
        assertEquals(2, ResultAdapter.getInstance().getDeletedGroups());
        assertEquals(40L, ResultAdapter.getInstance().getDeletedBytes());
    }

    @Test
    public void sizesAndCountsReadAsShown() {
        final android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Zero takes the singular unit; 3*512*1024 = 1572864 bytes, exactly 1.5 MB, is shown with
        // two decimals like 1.00 KB.
        assertEquals("0 Byte", FormatUtil.formatFileSize(context, 0));
        assertEquals("1023 Bytes", FormatUtil.formatFileSize(context, 1023));
        assertEquals("1.00 KB", FormatUtil.formatFileSize(context, 1024));
        assertEquals("1.50 MB", FormatUtil.formatFileSize(context, 3 * 512 * 1024));
        assertEquals("1,234,567", FormatUtil.formatInt(1234567));
        assertEquals("2 / 5", Utils.formatCount(5, 2));
        assertEquals(".gz", Utils.getExtension("a.tar.gz"));
        assertEquals("", Utils.getExtension("README"));
    }
}
