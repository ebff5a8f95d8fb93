/*
 * A folder is judged by its name alone. A file is also judged by its size and, when searchAll is
 * false, by FileTypes.isPreviewable. Hidden names pass only when the matching flag is on.
 */
package com.selmevan.finderfree;

import com.selmevan.finderfree.folder.FileTypes;
import com.selmevan.finderfree.util.Utils;

/**
 * The search settings as a path filter: folders are filtered by name, files by name and size.
 */
final class FindOptions implements PathFilter {
    private final boolean searchAll, searchHiddenFile, searchHiddenFolder;
    private final long sizeFrom, sizeTo;

    FindOptions(final boolean searchAll, final boolean searchHiddenFile, final boolean searchHiddenFolder,
            final long sizeFrom, final long sizeTo) {
        this.searchAll = searchAll;
        this.searchHiddenFile = searchHiddenFile;
        this.searchHiddenFolder = searchHiddenFolder;
        this.sizeFrom = sizeFrom;
        this.sizeTo = sizeTo;
    }

    /** A folder name passes unless it is hidden while hidden folders are off. */
    @Override
    public final boolean accepts(final String path) {
        return searchHiddenFolder || !Utils.isHiddenFile(path);
    }

    /** A file passes by its name and its size (the second argument, as SearchTask passes it). */
    @Override
    public final boolean accepts(final String path, final long size) {
        // Both size bounds are inclusive. For example, with sizeFrom 100 and sizeTo 1000, sizes
        // 100 and 1000 pass but 1001 fails, and if sizeFrom is greater than sizeTo no file passes.
        // The && chain stops at the first failed test, so isPreviewable is called only for files
        // that passed the other tests and only when searchAll is false.
        return (searchHiddenFile || !Utils.isHiddenFile(path)) && size >= sizeFrom && size <= sizeTo
                && (searchAll || FileTypes.isPreviewable(path));
    }
}
