/*
 * Finds duplicate files under the selected folders as an AsyncTask, whose doInBackground delegates
 * to the main screen's runSearch. collectDuplicates does the work in an order each step depends
 * on. It first walks the folders and fills groupsByKey with candidate files that collide as map
 * keys. markDuplicates then hashes each candidate list, turns files with equal digests into
 * SizedItem groups in results, and clears groupsByKey. Finally mode 1 or 2 pre-checks all but the
 * newest or oldest file in each group. A volatile cancelled flag, set from the UI thread, is
 * polled by every loop. progressText names the current phase for progress messages.
 */
package com.selmevan.finderfree;

import android.os.AsyncTask;

import com.selmevan.finderfree.folder.FileEntry;
import com.selmevan.finderfree.folder.FolderNode;
import com.selmevan.finderfree.folder.FileItem;
import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.folder.SizedFile;
import com.selmevan.finderfree.folder.SizedItem;
import com.selmevan.finderfree.util.FileHasher;
import com.selmevan.finderfree.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public final class SearchTask extends AsyncTask<Object, String, Object> {
    public SearchTask(final int mode) {
        results = new ArrayList<SizedItem>(128);
        this.mode = mode;
        progressText = AppState.main.getString(R.string.SEARCH_INITIAL);
    }

    /**
     * Volatile because cancelSearch and onCancelled set it on the UI thread while the worker loops
     * read it. Each loop checks it once per file or group, so work stops at the next check rather
     * than at once.
     */
    private volatile boolean cancelled;

    /**
     * Duplicate groups produced by markDuplicates. Nothing here clears the list, so a second
     * collectDuplicates call on the same task appends to the first call's groups.
     */
    private final ArrayList<SizedItem> results;

    /**
     * Selects the post-processing step: 1 runs checkAllButNewest on each group, 2 runs
     * checkAllButOldest, 3 only calls doNothing, and any other value skips this step.
     */
    private final int mode;
    /**
     * Each key is the first file of a collision, and its list holds every equal-keyed file in the
     * order found. A list is created only on a collision, so it starts with two entries.
     */
    private final TreeMap<SizedFile, ArrayList<SizedFile>> groupsByKey = new TreeMap<SizedFile, ArrayList<SizedFile>>();

    /**
     * Set to the start time by onPreExecute, replaced by the elapsed time in onPostExecute, and
     * zeroed on cancellation.
     */
    private long startNanos;
    /**
     * The current phase message; per-path progress joins it with the path being worked on.
     */
    private String progressText;

    /**
     * Applies checkAllButNewest to each result group in order, stopping at the first group reached
     * after cancellation.
     */
    private final void keepNewestInEachGroup() {
        final int size = results.size();

        for (int i = 0; i < size; ++i) {
            if (!cancelled) {
                ResultAdapter.checkAllButNewest(results.get(i), cancelled);
            } else {
                break;
            }
        }
    }

    /**
     * Visits each group only to call doNothing, stopping early on cancellation.
     */
    private final void applyModeThree() {
        final int size = results.size();

        for (int i = 0; i < size; ++i) {
            if (!cancelled) {
                ResultAdapter.doNothing();
            } else {
                break;
            }
        }
    }

    /**
     * Applies checkAllButOldest to each group, with the same early stop on cancellation as the
     * newest-first variant.
     */
    private final void keepOldestInEachGroup() {
        final int size = results.size();

        for (int i = 0; i < size; ++i) {
            if (!cancelled) {
                ResultAdapter.checkAllButOldest(results.get(i), cancelled);
            } else {
                break;
            }
        }
    }

    /**
     * Takes each file of a candidate list in turn as an anchor, hashes it, and compares it with
     * every later file still present; matches are removed so each file joins at most one group.
     * Example: for [A,B,C,D] where A equals C and B equals D, i=0 forms {A,C}, i=1 forms {B,D},
     * and i=2 finds C's slot already null.
     */
    private final void markDuplicates() {
        if (!cancelled) {
            // One read buffer is shared by every hash in this pass.
            final byte[] hashBuffer = new byte[11129];

            for (Map.Entry<SizedFile, ArrayList<SizedFile>> entry : groupsByKey
                    .entrySet()) {
                final ArrayList<SizedFile> filesOfSameSize = entry.getValue();

                if (null != filesOfSameSize) {
                    // The last index is never an anchor: a file there has no later file to compare
                    // with, and if it matched an earlier anchor it was already grouped.
                    final int last = filesOfSameSize.size() - 1;

                    for (int i = 0; i < last; ++i) {
                        if (!cancelled) {
                            // set returns the old entry and nulls the slot, removing the anchor
                            // from later rounds; a null result means an earlier anchor already
                            // claimed this file.
                            SizedFile match1 = filesOfSameSize.set(i, null);

                            if (null != match1) {
                                publishProgress(Utils.joinMessages(
                                        progressText, match1.getPath()));

                                final SizedItem newGroup = new SizedItem(
                                        last + 1, match1.size);

                                // Zero-length files all get EMPTY_BYTES without being read, so any
                                // two empty files compare equal.
                                if (0L == match1.size) {
                                    match1.digest = FileHasher.EMPTY_BYTES;
                                }

                                // A digest computed earlier, while this file was a candidate
                                // against another anchor, is reused rather than hashed again.
                                if (null == match1.digest) {
                                    match1.digest = FileHasher.hashFile(match1,
                                            hashBuffer);
                                }

                                // Scans from the end of the list down to the slot just after the
                                // anchor.
                                for (int j = last; j > i; --j) {
                                    if (!cancelled) {
                                        final SizedFile match2 = filesOfSameSize
                                                .get(j);

                                        if (null != match2) {
                                            if (0L == match2.size) {
                                                match2.digest = FileHasher.EMPTY_BYTES;
                                            }

                                            if (null == match2.digest) {
                                                match2.digest = FileHasher
                                                        .hashFile(match2,
                                                                hashBuffer);
                                            }

                                            if (Arrays.equals(match1.digest,
                                                    match2.digest)) {
                                                filesOfSameSize.set(j, null);
                                                // Members take the anchor's size and digest, which
                                                // are equal to their own once the digests match.
                                                newGroup.add(new FileItem(
                                                        match2.getPath(),
                                                        match1.size,
                                                        match1.digest));
                                            }
                                        }
                                    } else {
                                        // Cancellation returns at once, skipping the clear below,
                                        // so groupsByKey keeps its partly nulled lists.
                                        return;
                                    }
                                }

                                // Only anchors that matched at least one file yield a group; the
                                // anchor is added last and the members are sorted, so a lone file
                                // produces no result.
                                if (newGroup.size() > 0) {
                                    newGroup.add(new FileItem(match1.getPath(),
                                            match1.size, match1.digest));
                                    Collections.sort(newGroup);
                                    results.add(newGroup);
                                }
                            }
                        } else {
                            return;
                        }
                    }
                }
            }

            // Reached only when the whole pass completed without cancellation.
            groupsByKey.clear();
            System.gc();
        }
    }

    /**
     * Collection runs in two phases. First, each root folder's direct files are registered and its
     * checked FileEntry children are queued. Then the queue is drained breadth-first, registering
     * files and queuing subfolders. Registering puts a file in globalSeenMap: the first collision
     * with an earlier file opens a list [earlier, current], and later collisions append to it. The
     * comparing and mode phases follow, and results are returned even after cancellation, possibly
     * partial or empty.
     */
    public final ArrayList<SizedItem> collectDuplicates(
            final ArrayList<FolderNode> folders, final PathFilter filter) {
        publishProgress(progressText = AppState.main
                .getString(R.string.SEARCH_COLLECTING));

        // With null or empty folders, collection is skipped, but the comparing phase still runs
        // over whatever groupsByKey already holds.
        if (!cancelled && null != folders && folders.size() != 0) {
            final PathFilter filterImpl = null != filter ? filter
                    : new AcceptAllFilter();
            final LinkedList<File> globalWorkQueue = new LinkedList<File>();
            final HashMap<String, String> folderSignatures = new HashMap<String, String>(
                    128);
            final HashMap<SizedFile, SizedFile> globalSeenMap = new HashMap<SizedFile, SizedFile>(
                    2048);

            // A cancellation leaves this block at once, without clearing the collection maps.
            collect: {
                for (int i = 0, j = folders.size(); i < j; ++i) {
                    if (!cancelled) {
                        final FolderNode rootFolder = folders.get(i);

                        // Only a root's direct files are registered here.
                        if (null != rootFolder && null != rootFolder.folder) {
                            final String[] filenames = rootFolder.folder.list();

                            if (null != filenames && filenames.length != 0) {
                                final String folderPath = rootFolder.folder
                                        .getPath();

                                for (int p = 0; p < filenames.length; ++p) {
                                    if (!cancelled) {
                                        if (null != filenames[p]) {
                                            final SizedFile item = new SizedFile(
                                                    folderPath, filenames[p]);

                                            // A root's subdirectories are skipped here; descent
                                            // happens only through the checked entries queued
                                            // below.
                                            if (!item.isDirectory()) {
                                                // The length is stored on the item before it becomes
                                                // a map key, and the filter sees the name together
                                                // with that size.
                                                if (filterImpl.accepts(
                                                        filenames[p],
                                                        item.size = item.length())) {
                                                    // put returns the earlier file with an equal key, or
                                                    // null the first time a key is seen; the map then
                                                    // keeps the newer file.
                                                    final SizedFile duplicate = globalSeenMap
                                                            .put(item, item);

                                                    if (null != duplicate) {
                                                        ArrayList<SizedFile> matchedGroup = groupsByKey
                                                                .get(item);

                                                        // Example: after A, file B with an equal key creates
                                                        // [A,B]; a third equal file C appends, giving
                                                        // [A,B,C].
                                                        if (null == matchedGroup) {
                                                            matchedGroup = new ArrayList<SizedFile>(
                                                                    2);
                                                            groupsByKey.put(item,
                                                                    matchedGroup);
                                                            matchedGroup
                                                                    .add(duplicate);
                                                            matchedGroup.add(item);
                                                        } else {
                                                            matchedGroup.add(item);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        break collect;
                                    }
                                }

                                for (int p = 0, q = rootFolder.size(); p < q; ++p) {
                                    final FileEntry entry = (FileEntry) rootFolder
                                            .get(p);

                                    if (null != entry && null != entry.parentPath
                                            && null != entry.name) {
                                        // Entries are queued by name through the one-argument
                                        // filter, without checking here whether they are
                                        // directories.
                                        if (entry.isChecked()
                                                && filterImpl.accepts(entry.name)) {
                                            globalWorkQueue.add(new File(
                                                    entry.parentPath, entry.name));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        break collect;
                    }
                }

                // Breadth-first: folders are taken from the front and subfolders appended at the
                // back.
                while (globalWorkQueue.size() > 0) {
                    if (!cancelled) {
                        final File currentWorkingDir = globalWorkQueue
                                .removeFirst();

                        if (null != currentWorkingDir) {
                            final String[] filenames = currentWorkingDir.list();

                            // Empty or unreadable folders are skipped before being recorded as
                            // visited.
                            if (null != filenames && filenames.length != 0) {
                                final String folderPath = currentWorkingDir
                                        .getPath();
                                // Marks the folder as visited; a folder seen before is skipped
                                final String processedToken = folderSignatures
                                        .put(Utils.keyOf(currentWorkingDir), "7");

                                if (processedToken == null) {
                                    publishProgress(Utils.joinMessages(
                                            progressText, folderPath));

                                    for (int k = 0; k < filenames.length; ++k) {
                                        if (!cancelled) {
                                            if (null != filenames[k]) {
                                                final SizedFile item = new SizedFile(
                                                        folderPath, filenames[k]);

                                                // Subfolders pass the name-only filter, while files
                                                // are filtered by name and size.
                                                if (item.isDirectory()) {
                                                    if (filterImpl
                                                            .accepts(filenames[k])) {
                                                        globalWorkQueue.add(item);
                                                    }
                                                } else {
                                                    if (filterImpl.accepts(
                                                            filenames[k],
                                                            item.size = item
                                                                    .length())) {
                                                        final SizedFile duplicate = globalSeenMap
                                                                .put(item, item);

                                                        if (null != duplicate) {
                                                            ArrayList<SizedFile> matchedGroup = groupsByKey
                                                                    .get(item);

                                                            if (null == matchedGroup) {
                                                                matchedGroup = new ArrayList<SizedFile>(
                                                                        2);
                                                                groupsByKey.put(
                                                                        item,
                                                                        matchedGroup);
                                                                matchedGroup
                                                                        .add(duplicate);
                                                                matchedGroup
                                                                        .add(item);
                                                            } else {
                                                                matchedGroup
                                                                        .add(item);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            break collect;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        break collect;
                    }
                }

                // This cleanup runs only after a complete walk; every cancellation jumps past it.
                globalWorkQueue.clear();
                folderSignatures.clear();
                globalSeenMap.clear();
                System.gc();
            }
        }

        // The comparing phase is entered even after cancellation, but markDuplicates then returns
        // without doing anything.
        publishProgress(progressText = AppState.main
                .getString(R.string.SEARCH_COMPARING));
        markDuplicates();

        // Mode actions run only when the search was not cancelled. Only modes 1 and 2 change the
        // groups.
        if (!cancelled) {
            switch (mode) {
            case 1:
                keepNewestInEachGroup();
                break;

            case 2:
                keepOldestInEachGroup();
                break;

            case 3:
                applyModeThree();
                break;

            default:
                break;
            }
        }

        publishProgress(progressText = AppState.main
                .getString(R.string.SEARCH_FINISHED));

        // After cancellation this holds only the groups formed so far.
        return (results);
    }

    /**
     * The flag is set first so the worker loops stop at their next check; cancel(true) may also
     * interrupt the worker thread, and AsyncTask then calls onCancelled instead of onPostExecute.
     */
    public final void cancelSearch() {
        this.cancelled = true;
        this.startNanos = 0L;
        super.cancel(true);
    }

    public final String getProgressText() {
        return (progressText);
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        // Returns null when cancellation came before the task started.
        return ((!cancelled) ? AppState.main.runSearch() : null);
    }

    @Override
    protected final void onCancelled() {
        this.cancelled = true;
        this.startNanos = 0L;
        AppState.main.onSearchStopped();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        @SuppressWarnings("unchecked")
        final ArrayList<SizedItem> rs = (ArrayList<SizedItem>) result;

        // Elapsed milliseconds: a start of 1,000,000,000 ns and an end of 3,500,000,000 ns give
        // 2,500,000,000 ns, which is 2500 ms.
        startNanos = System.nanoTime() - startNanos;
        AppState.main.onSearchFinished(rs, startNanos / 1000000L);
    }

    @Override
    protected final void onPreExecute() {
        this.cancelled = false;
        this.startNanos = System.nanoTime();
        AppState.main.onSearchStarted();
    }

    @Override
    protected final void onProgressUpdate(final String... progress) {
        // Progress posted before a cancellation can arrive after it; such updates are dropped.
        if (!cancelled) {
            AppState.main.setSearchStatus(progress);
        }
    }
}
