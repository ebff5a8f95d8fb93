package com.selmevan.finderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.folder.SizedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends MainFixture {
    @Test
    public void groupsFilesOfEqualContent() throws Exception {
        file("top.txt", "same");
        file("a/one.txt", "same");
        file("a/deep/two.txt", "same");
        file("b/other.txt", "diff");
        file("a/e1", "");
        file("b/e2", "");
        start();
        search();
        assertTrue(main.isResultShowing());
        assertEquals(2, ResultAdapter.getInstance().getGroupCount());
        final SizedItem first = (SizedItem) ResultAdapter.getInstance().getGroup(0);
        System.out.println(first + " " + ResultAdapter.getInstance().getGroup(1));
    }
}
