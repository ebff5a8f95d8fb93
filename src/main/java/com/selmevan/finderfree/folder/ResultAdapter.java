/*
 * Backs an expandable list of duplicate-file groups, where each group is a SizedItem and its
 * children are FileItems of one byte length. The group list is held in a static field shared by
 * the static helpers and the single adapter instance. Callers replace the list through setGroups
 * or loadResult, and change check marks through the select, invert, toggle and keep methods. The
 * delete methods then remove or delete the checked files and drop groups left with one file.
 * recount refreshes the totals that the getters report, and saveResult writes the list back as XML
 * that loadResult can read.
 */
package com.selmevan.finderfree.folder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevan.finderfree.R;
import com.selmevan.finderfree.Callback;
import com.selmevan.finderfree.util.FileHasher;
import com.selmevan.finderfree.util.FormatUtil;
import com.selmevan.finderfree.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ResultAdapter extends BaseExpandableListAdapter
{
    private final static String TAG = ResultAdapter.class.getSimpleName();
    private static final ArrayList EMPTY_GROUPS = new ArrayList(0);
    /**
     * The only instance, since the constructor is private; getInstance hands it out.
     */
    private static final ResultAdapter INSTANCE = new ResultAdapter ();
    
    /**
     * Static, so both the static helpers and the instance methods read the same list of SizedItem
     * groups.
     */
    private static ArrayList groups = EMPTY_GROUPS;
    /**
     * groupCount, fileCount and the checked counts are rebuilt only by recount, while the deleted
     * counts come from setGroups, loadResult and the delete methods.
     */
    private int groupCount, fileCount, checkedGroupCount, checkedCount, deletedGroups, deletedFiles;
    private long  totalBytes, checkedBytes, deletedBytes;
    private View.OnClickListener clickListener;
    private String groupTextFormat;
    /**
     * When true, deleting loops stop before their next file; non-deleting removal ignores it.
     */
    private boolean stopped;
    
    private ResultAdapter ()
    {
    }
    
    /**
     * Keeps unchecked the FileItem whose file has the largest lastModified time and checks every
     * other FileItem. Ties keep the first one met, because only a strictly larger time replaces
     * it. For example, times 100, 300 and 300 keep index 1. If no child has both a path and a
     * name, kept stays null and every FileItem is checked.
     */
    public static final void checkAllButNewest (final SizedItem group, final boolean cancelled)
    {
        if (group == null || cancelled) return;
        final int size = group.size ();
        FileItem kept = null;
        
        long time = -1;
        // The starting time of -1 means a missing file, which File.lastModified reports as 0, can
        // still be kept if it is the only candidate.
        for (int i = 0; i < size && !cancelled; ++i) {
            final Object child = group.get (i);
            if (! (child instanceof FileItem)) continue;
            final FileItem current = (FileItem) child;
            if (current.parentPath == null || current.name == null) continue;
            final File file = new File (current.parentPath, current.name);
            final long mod = file.lastModified ();
            if (mod > time) { time = mod; kept = current; }
        }
        
        for (int i = 0, count = group.size (); i < count; ++i) {
            final Object obj = group.get (i);
            // Runs over all children, including ones skipped above for lacking a path or name, so
            // those end up checked.
            if (obj instanceof FileItem) { final FileItem current = (FileItem) obj; current.setChecked (kept != current); }
        }
        
        // The group's cached checked count is stale after setChecked on the children until this
        // runs.
        group.updateCheckedCount ();
    }
    
    /**
     * Mirror of checkAllButNewest that keeps the smallest lastModified time. A missing file
     * reports 0 and so counts as the oldest. With times 500, 200 and 200, index 1 stays unchecked.
     */
    public static final void checkAllButOldest (final SizedItem group, final boolean cancelled)
    {
        if (group == null || cancelled) return;
        final int size = group.size ();
        FileItem kept = null;
        
        long time = Long.MAX_VALUE;
        for (int i = 0; i < size && !cancelled; ++i) {
            final Object child = group.get (i);
            if (! (child instanceof FileItem)) continue;
            final FileItem current = (FileItem) child;
            if (current.parentPath == null || current.name == null) continue;
            final File file = new File (current.parentPath, current.name);
            final long mod = file.lastModified ();
            if (mod < time) { time = mod; kept = current; }
        }
        
        for (int i = 0, count = group.size (); i < count; ++i) {
            final Object obj = group.get (i);
            if (obj instanceof FileItem) { final FileItem current = (FileItem) obj; current.setChecked (kept != current); }
        }
        
        group.updateCheckedCount ();
    }
    
    /**
     * Returns true for an empty list. With a null view it returns false as soon as there is one
     * group, because isGroupExpandedAt treats null as collapsed.
     */
    public static boolean isAllGroupsExpanded (final ExpandableListView view)
    {
        final int len = groups.size ();
        for (int i = 0; i < len; ++i) { if (! isGroupExpandedAt (view, i)) return false; }
        return true;
    }
    
    public static boolean isGroupExpandedAt (final ExpandableListView view, final int position)
    {
        return view == null ? false : view.isGroupExpanded (position);
    }
    
    /**
     * Searches backward for a group with checked files, starting at position itself. It starts one
     * group earlier only when atTop is set and firstChild is negative. After index 0 it wraps to
     * the end and walks down to position + 1. For example, with 5 groups, position 2, atTop true
     * and firstChild -1, it visits 1, 0, 4, 3 and returns -1 if none has checks.
     */
    public static int findPreviousCheckedGroup (final int position, final int firstChild, final boolean atTop)
    {
        final int len = groups.size ();
        if (position < 0 || position >= len) return -1;
        
        for (int i = position - (atTop && firstChild < 0 ? 1 : 0); i >= 0; --i) {
            final SizedItem group = (SizedItem) groups.get (i);
            if (group != null && group.getCheckedCount () > 0) return i;
        }
        
        for (int i = len - 1; i > position; --i) {
            final SizedItem group = (SizedItem) groups.get (i);
            if (group != null && group.getCheckedCount () > 0) return i;
        }
        
        return -1;
    }
    
    /**
     * Searches forward from position + 1, then wraps from 0 up to position - 1; position itself is
     * never returned. When atBottom is set and lastPosition is already the last group, the forward
     * part is skipped entirely, so the search starts at the top.
     */
    public static int findNextCheckedGroup (final int position, final int lastPosition, final boolean atBottom)
    {
        final int len = groups.size ();
        if (position < 0 || position >= len) return -1;
        
    	// With 4 groups, atBottom true and lastPosition 3, skip is true and only indices below
    	// position are tried.
    	final boolean skip = atBottom && lastPosition + 1 >= len;
        
        for (int i = position + 1; i < len; ++i) {
        	final SizedItem group = (SizedItem) groups.get (i);
        	if (skip || group == null || group.getCheckedCount () <= 0) continue;
        	return i;
        }
        
        for (int i = 0; i < position; ++i) {
        	final SizedItem group = (SizedItem) groups.get (i);
        	if (group == null || group.getCheckedCount () <= 0) continue;
        	return i;
        }
    	
        return -1;
    }
    
    public static final void doNothing ()
    {
    }
    
    public static void peekGroup (final int position)
    {
    	if (position < 0 || position >= groups.size ()) return;
    	groups.get (position);
    }
    
    /**
     * Collapses everything when all groups are expanded, otherwise expands every group, so a
     * partly expanded list becomes fully expanded.
     */
    public static void toggleAllGroups (final ExpandableListView view, final int scrollTo)
    {
    	if (view == null) return;
    	final boolean collapse = isAllGroupsExpanded (view);
    	for (int i = 0, len = groups.size (); i < len; ++i) {
    		if (collapse) view.collapseGroup (i);
    		else view.expandGroup (i);
    	}
    	
    	// A negative or out-of-range scrollTo leaves the selection where it is.
    	if (scrollTo > -1 && scrollTo < groups.size ()) view.setSelectedGroup (scrollTo);
    }
    
    public static void toggleGroupExpansion (final ExpandableListView view, final int position)
    {
        if (view == null || position < 0 || position >= groups.size ()) return;
        if (isGroupExpandedAt (view, position)) view.collapseGroup (position);
        else view.expandGroup (position);
    }
    
    public static ResultAdapter getInstance ()
    {
        return INSTANCE;
    }
    
    /**
     * Only positive totals are dispatched, so a group with no checked files sends no count.
     */
    private static void reportCount (final Callback callback, final int max)
    {
    	if (callback != null && max > 0) callback.dispatch (max);
    }
    
    private static void reportPath (final Callback callback, final String value)
    {
    	if (callback != null && ! Utils.isEmpty (value)) callback.dispatch (value);
    }
    
    /**
     * Only adds checks: FileItems whose parentPath equals the path exactly are checked, and others
     * keep their state. The return value is the group's isChecked after its count is refreshed.
     * With report false the caller must send the change notification itself.
     */
    private final boolean checkByFolder (final SizedItem group, final String pathToCheck, final boolean report)
    {
    	if (group == null || pathToCheck == null) return false;
    	
    	final int size = group.size ();
    	for (int i = 0; i < size; ++i) {
    		final Object child = group.get (i);
    		if (! (child instanceof FileItem)) continue;
    		final FileItem item = (FileItem) child;
        	if (item.parentPath == null || item.name == null) continue;
        	if (item.parentPath.equals (pathToCheck)) item.setChecked (true);
    	}
    	
    	group.updateCheckedCount ();
    	if (report) super.notifyDataSetChanged ();
    	return group.isChecked ();
    }
    
    /**
     * Same as checkByFolder but matches names ending with the given text. A null text, such as a
     * null result from Utils.getExtension, changes nothing and returns false.
     */
    private final boolean checkByExtension (final SizedItem group, final String nameToCheck, final boolean report)
    {
    	if (group == null || nameToCheck == null) return false;
    	
    	final int size = group.size ();
    	for (int i = 0; i < size; ++i) {
    		final Object child = group.get (i);
    		if (! (child instanceof FileItem)) continue;
    		final FileItem item = (FileItem) child;
        	if (item.parentPath == null || item.name == null) continue;
        	if (item.name.endsWith (nameToCheck)) item.setChecked (true);
    	}
    	
    	group.updateCheckedCount ();
    	if (report) super.notifyDataSetChanged ();
    	return group.isChecked ();
    }
    
    /**
     * Flips every FileItem's check, so a group with 1 of 3 checked ends with 2 of 3 checked.
     */
    private final boolean invertChecks (final SizedItem group, final boolean report)
    {
        if (group == null) return false;
        for (int i = 0, size = group.size (); i < size; ++i) {
            final Object child = group.get (i);
            if (! (child instanceof FileItem)) continue;
            final FileItem item = (FileItem) child;
            item.toggle ();
        }
        
        group.updateCheckedCount ();
    	if (report) super.notifyDataSetChanged ();
        return group.isChecked ();
    }
    
    /**
     * An out-of-range index does nothing; unlike the instance methods, these static keep methods
     * send no change notification.
     */
    public static void keepNewestInGroup (final int groupIndex)
    {
        if (groupIndex < 0 || groupIndex >= groups.size ()) return;
        final SizedItem group = (SizedItem) groups.get (groupIndex);
        checkAllButNewest (group, false);
    }
    
    public static void keepOldestInGroup (final int groupIndex)
    {
        if (groupIndex < 0 || groupIndex >= groups.size ()) return;
        final SizedItem group = (SizedItem) groups.get (groupIndex);
        checkAllButOldest (group, false);
    }
    
    public static void touchAllGroups ()
    {
        for (int i = 0, len = groups.size (); i < len; ++i) groups.get (i);
    }
    
    public static void keepNewestInAll ()
    {
        for (int i = 0, len = groups.size (); i < len; ++i) checkAllButNewest ((SizedItem) groups.get (i), false); 
    }
    
    public static void keepOldestInAll ()
    {
        for (int i = 0, len = groups.size (); i < len; ++i) checkAllButOldest ((SizedItem) groups.get (i), false); 
    }
    
    /**
     * Null groups are skipped and an empty list counts as all checked, so toggleAll on it returns
     * false.
     */
    public static boolean isAllChecked ()
    {
    	for (int i = 0, len = groups.size (); i < len; ++i) {
    		final SizedItem group = (SizedItem) groups.get (i);
    		if (group == null) continue;
    		if (group.getCheckedCount () < group.size ()) return false;
    	}
    	
    	return true;
    }
    
    /**
     * Checks files sharing the item's folder in every group. The groups are updated without
     * notifying, and then one notification is sent for the whole pass. The result is true if any
     * group reports isChecked afterwards.
     */
    public final boolean selectSameFolder (final FileItem item)
    {
        if (item == null) return false;
        final int len = groups.size ();
        final String path = item.parentPath;
        boolean changed = false;
        
        for (int i = 0; i < len; ++i) {
        	final boolean round = checkByFolder ((SizedItem) groups.get (i), path, false);
        	if (round) changed = true;
        }
        
        super.notifyDataSetChanged ();
    	return changed;
    }
    
    public final boolean selectSameFolderInGroup (final FileItem item, final int groupIndex)
    {
    	if (item == null || groupIndex < 0 || groupIndex >= groups.size ()) return false;
    	return checkByFolder ((SizedItem) groups.get (groupIndex), item.parentPath, true);
    }
    
    /**
     * Takes the extension of the item's name once and applies it to every group with a single
     * notification at the end.
     */
    public final boolean selectSameType (final FileItem item)
    {
        if (item == null) return false;
        final int len = groups.size ();
        final String name = Utils.getExtension (item.name);
        boolean changed = false;
        
        for (int i = 0; i < len; ++i) {
        	final boolean round = checkByExtension ((SizedItem) groups.get (i), name, false);
        	if (round) changed = true;
        }
        
        super.notifyDataSetChanged ();
    	return changed;
    }
    
    public final boolean selectSameTypeInGroup (final FileItem item, final int groupIndex)
    {
    	if (item == null || groupIndex < 0 || groupIndex >= groups.size ()) return false;
    	return checkByExtension ((SizedItem) groups.get (groupIndex), Utils.getExtension (item.name), true);
    }
    
    public final boolean invertSelection ()
    {
        boolean changed = false;
        
        for (int i = 0, len = groups.size (); i < len; ++i) {
            final SizedItem group = (SizedItem) groups.get (i);
            final boolean round = invertChecks (group, false);
            // Once changed is true it stays true, so the result is true if any group's
            // invertChecks returned true.
            if (round != changed) changed = true;
        }
        
        super.notifyDataSetChanged ();
        return changed;
    }
    
    /**
     * Toggles one FileItem addressed by a Position, after range-checking both indices. It returns
     * false for any bad index or a non-FileItem child, and otherwise returns the group's isChecked
     * after its count is refreshed.
     */
    public final boolean toggleChild (final Position position)
    {
    	if (position == null) return false;
    	final int groupPosition = position.groupIndex;
    	if (groupPosition < 0 || groupPosition >= groups.size ()) return false;
    	final SizedItem group = (SizedItem) groups.get (groupPosition);
        if (group == null) return false;
        
        final int childPosition = position.childIndex;
        if (childPosition < 0 || childPosition >= group.size ()) return false;
        final Object child = group.get (childPosition);
    	if (! (child instanceof FileItem)) return false;
    	((FileItem) child).toggle ();
    	
    	group.updateCheckedCount ();
        super.notifyDataSetChanged ();
        return group.isChecked ();
    }
    
    /**
     * Toggling goes through SizedItem.toggle, which handles its children's checks, so no count
     * refresh happens here.
     */
    public final boolean toggleGroupObject (final SizedItem group)
    {
    	if (group == null) return false;
    	group.toggle ();
    	
        super.notifyDataSetChanged ();
        return group.isChecked ();
    }
    
    public final boolean invertSelectionInGroup (final int groupPosition)
    {
        if (groupPosition < 0 || groupPosition >= groups.size ()) return false;
        return invertChecks ((SizedItem) groups.get (groupPosition), true);
    }
    
    /**
     * Checks every file unless all groups are already fully checked, in which case it unchecks
     * them all. The result is the state applied.
     */
    public final boolean toggleAll ()
    {
    	final boolean check = ! isAllChecked ();
    	for (int i = 0, len = groups.size (); i < len; ++i) {
    		final SizedItem group = (SizedItem) groups.get (i);
    		if (group != null) group.setChecked (check);
    	}
    	
    	super.notifyDataSetChanged ();
    	return check;
    }
    
    /**
     * Sets the deleted totals along with the list; the other totals stay as they were until
     * recount is called.
     */
    public final ResultAdapter setGroups (final ArrayList g, final int count, final int files, final long bytes)
    {
        deletedGroups = count;
        deletedFiles = files;
        deletedBytes = bytes;        
        groups = g == null ? EMPTY_GROUPS : g;
        return this;
    }
    
    public final int getCheckedGroupCount () { return checkedGroupCount; }
    public final int getCheckedCount () { return checkedCount; }
    public final long getCheckedBytes () { return checkedBytes; }
    public final int getDeletedGroups() { return deletedGroups; }
    public final int getDeletedFiles () { return deletedFiles; }
    public final long getDeletedBytes () { return deletedBytes; }
    public final int getGroupSize () { return groupCount; }
    public final int getFileCount () { return fileCount; }
    public final long getTotalBytes () { return totalBytes; }
    
    public final ResultAdapter setFormatAndListener (final String format, final View.OnClickListener listener)
    {
        // The default format takes four arguments: the byte length, the file count, the 1-based
        // group number and the group total. getGroupView supplies them in that order.
        groupTextFormat = format == null ? "%1$,d Bytes\n%2$,d Files in Group %3$,d / %4$,d" : format;
        clickListener = listener;
        return this;
    }
    
    /**
     * A group with two or more files keeps its place and refreshes its checked count. A group with
     * one file or none is taken out of the list and counts as a deleted group only when deleting.
     * For example, 3 files with 2 deleted leaves 1, so the group is removed and deletedGroups
     * rises by one.
     */
    public final void updateGroup (final int groupIndex, final boolean refresh, final boolean deleting)
    {
        if (groupIndex < 0 || groupIndex >= groups.size ()) return;
        final SizedItem group = (SizedItem) groups.get (groupIndex);
        if (group == null) return;
        
        if (group.size () > 1) {
            group.updateCheckedCount ();
            if (refresh) super.notifyDataSetChanged ();
        }
        else {
            groups.remove (groupIndex);
            if (deleting) deletedGroups = deletedGroups + 1;
            if (refresh) super.notifyDataSetChanged ();
        }
    }
    
    public final void setStopped (final boolean stopped)
    {
    	this.stopped = stopped;
    }
    
    /**
     * Removes the child at the given position whether it is checked or not. With delete false it
     * only drops the child from the list. With delete true it deletes the file and drops the child
     * on success. Returns 1 when a deletion fails or throws and 0 otherwise. Empty or singleton
     * groups are not cleaned up here; updateGroup does that.
     */
    public final int deleteCheckedChild (final Callback callback, final boolean delete, final int groupPosition, final int childPosition)
    {
    	if (groupPosition < 0 || groupPosition >= groups.size ()) return 0;
    	final SizedItem group = (SizedItem) groups.get (groupPosition);
    	if (group == null) return 0;
    	if (childPosition < 0 || childPosition >= group.size ()) return 0;
    	if (delete && stopped) return 0;
    	
    	final Object child = group.get (childPosition);
    	if (! (child instanceof FileItem)) return 0;
    	final FileItem item = (FileItem) child;
    	if (item.parentPath == null || item.name == null) return 0;
    	
    	// The count of one is dispatched before the attempt, so the callback hears of it even when
    	// the deletion then fails.
    	if (delete) reportCount (callback, 1);
    	int res = 0;
    	if (delete) {
    		try {
    			final File file = new File (item.parentPath, item.name);
                // The totals and the list change only after File.delete succeeds, so a failed file
                // stays listed with its check mark.
                if (file.delete ()) { ++deletedFiles; deletedBytes = deletedBytes + item.size; group.remove (childPosition); reportPath (callback, file.getPath ()); }
                else res = 1;
            }
    		catch (final Exception e) { res = 1; }
        }
    	else group.remove (childPosition);
    	return res;
    }
    
    /**
     * Walks the children from last to first so that removing index j never shifts a child still to
     * be visited. Returns how many checked files failed to delete. It leaves the group's checked
     * count and the group itself for updateGroup to settle.
     */
    public final int deleteCheckedInGroup (final Callback callback, final boolean delete, final int groupPosition)
    {
    	if (groupPosition < 0 || groupPosition >= groups.size ()) return 0;
    	final SizedItem group = (SizedItem) groups.get (groupPosition);
    	if (group == null) return 0;
    	
    	int res = 0;
    	// The count comes from the group's cached checked count, so it is only as fresh as the
    	// last updateCheckedCount.
    	if (delete) reportCount (callback, group.getCheckedCount ());
        for (int j = group.size () - 1; j >= 0 && ! (delete && stopped); --j) {
            final Object child = group.get (j);
            if (! (child instanceof FileItem)) continue;
            final FileItem item = (FileItem) child;
            if (item.parentPath == null || item.name == null) continue;
            if (! item.isChecked ()) continue;
            
            if (delete) {
            	try {
            		final File file = new File (item.parentPath, item.name);
                    if (file.delete ()) { ++deletedFiles; deletedBytes = deletedBytes + item.size; group.remove (j); reportPath (callback, file.getPath ()); continue; }
                }
            	catch (final Exception e) { /* counted as failed below */ }
                // Reached only when the delete returned false or threw, since a success continues
                // the loop above.
                ++res;
            }
            else group.remove(j);
        }
        
        return res;
    }
    
    /**
     * Same walk as deleteCheckedInGroup over every group, stopping in the middle when stopped is
     * set during deletion. The dispatched total is the checkedCount field, which only recount
     * sets, so recount should run first for it to match.
     */
    public final int deleteCheckedChildren (final Callback callback, final boolean delete)
    {
    	if (delete) reportCount (callback, checkedCount);
        int res = 0;
        for (int i = 0, len = groups.size (); i < len && ! (delete && stopped); ++i) {
            final SizedItem group = (SizedItem) groups.get (i);
            if (group == null) continue;
            for (int j = group.size () - 1; j >= 0 && ! (delete && stopped); --j) {
                final Object child = group.get (j);
                if (! (child instanceof FileItem)) continue;
                final FileItem item = (FileItem) child;
                if (item.parentPath == null || item.name == null) continue;
                if (! item.isChecked ()) continue;
                
                if (delete) {
                	try {
                		final File file = new File (item.parentPath, item.name);
                        if (file.delete ()) { ++deletedFiles; deletedBytes = deletedBytes + item.size; group.remove (j); reportPath (callback, file.getPath ()); continue; }
                    }
                	catch (final Exception e) { /* counted as failed below */ }
                    ++res;
                }
                else group.remove(j);
            }
        }
        
        // Goes from the last group down because updateGroup may take group i out of the list,
        // which would shift every later index.
        for (int i = groups.size () - 1; i >= 0; --i) {
            this.updateGroup (i, false, delete);
        }
        
        return res;
    }
    
    /**
     * Builds a new list from XML written by saveResult and installs it with setGroups together
     * with the totals from the s element. A g element with a missing or negative l is ignored. A g
     * element without a readable m is kept only when l is 0, and then takes FileHasher.EMPTY_BYTES
     * as its hash. An f element needs a non-empty path and name, decoded first when e is "1".
     */
    public final void loadResult (final InputStream input) throws IOException, XmlPullParserException
    {
        Log.d (TAG, "[loadResult] input length: " + input.available ());
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance ();
        factory.setNamespaceAware (false);
        final XmlPullParser parser = factory.newPullParser ();
        parser.setInput (input, "UTF-8");
        
        // A local list, so the shared groups field is untouched until parsing reaches the end and
        // setGroups runs.
        final ArrayList groups = new ArrayList ();
        int dgroups =  0, dfiles = 0, eventType; long dbytes = 0L, bytes = -1L;
        byte[] curHash = null; SizedItem group = null; FileItem item = null;
        
        for (eventType = parser.getEventType (); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next ()) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    final String startName = parser.getName ();
                    if ("g".equals (startName)) {
                        bytes = Utils.parseLong (parser.getAttributeValue (null, "l"), -1L);
                        if (bytes < 0) { group = null; break; }
                        curHash = Utils.fromHex (parser.getAttributeValue (null, "m"));
                        if (curHash == null) {
                            if (bytes != 0) { group = null; break; }
                            curHash = FileHasher.EMPTY_BYTES;
                        }
                        group = new SizedItem (2, bytes);
                    }
                    else if ("f".equals (startName)) {
                    	if (bytes < 0 || curHash == null) { item = null; break; }
                        final boolean encoded = "1".equals (parser.getAttributeValue (null, "e"));
                        String parentPath = parser.getAttributeValue (null, "p");
                        if (encoded) parentPath = Utils.decode (parentPath);
                        if (Utils.isEmpty (parentPath)) { item = null; break; }
                        String name = parser.getAttributeValue (null, "n");
                        if (encoded) name = Utils.decode (name);
                        if (Utils.isEmpty (name)) { item = null; break; }
                        final File file = new File (parentPath, name);
                        final boolean checked = "1".equals (parser.getAttributeValue (null, "c"));
                        // A file missing from disk gets a null hash, which getChildView shows with
                        // the lost-file icon.
                        item = new FileItem (file.getPath (), bytes, file.exists () ? curHash : null);
                        item.setChecked (checked);
                    }
                    else if ("s".equals (startName)) { dgroups = Utils.parseInt (parser.getAttributeValue (null, "dg")); dfiles = Utils.parseInt (parser.getAttributeValue (null, "df")); dbytes = Utils.parseLong (parser.getAttributeValue (null, "ds"), 0L); }
                    break;
                case XmlPullParser.END_TAG:
                    final String endName = parser.getName ();
                    // Groups with fewer than two surviving files are dropped, since a single file
                    // has nothing to be duplicated against.
                    if ("g".equals (endName)) { if (group != null && group.size () >= 2) { group.updateCheckedCount (); groups.add (group); } }
                    else if ("f".equals (endName)) { if (group != null && item != null) group.add (item); }
                    break;
                default: break;
            }
        }
        
        if (eventType == XmlPullParser.END_DOCUMENT) this.setGroups (groups, dgroups, dfiles, dbytes);
    }
    
    /**
     * Writes the s totals first, then one g element per group with an f element per FileItem.
     * c="1" marks a checked file, and e="1" marks a path and name passed through Utils.encode.
     * loadResult reads back this same layout.
     */
    public final void saveResult (final OutputStream output) throws IOException
    {
        final StringBuilder temp = new StringBuilder ();
        temp.append ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
            .append ("<result>\n")
            .append ("<s dg=\"").append (deletedGroups).append ("\" df=\"").append (deletedFiles).append ("\" ds=\"").append (deletedBytes).append ("\" />\n");
        output.write (temp.toString ().getBytes ("UTF-8"));
        
        for (int i = 0, len = groups.size (); i < len; ++i) {
            final SizedItem group = (SizedItem) groups.get (i);
            if (group == null) continue;
            boolean newGroup = true;
            // A file found missing at load has no hash, so m takes the first hash the group holds.
            byte[] hash = null;
            for (int j = 0; j < group.size () && hash == null; ++j) if (group.get (j) instanceof FileItem) hash = ((FileItem) group.get (j)).hash;
            for (int j = 0; j < group.size (); ++j) {
                final Object child = group.get (j);
                if (! (child instanceof FileItem)) continue;
                final FileItem item = (FileItem) child;

                // Path and name are encoded together, so the single e flag tells loadResult to
                // decode both.
                boolean encode = Utils.needsEncoding (item.parentPath) || Utils.needsEncoding (item.name);
                final String parentPath = encode ? Utils.encode (item.parentPath) : item.parentPath;
                final String name = encode ? Utils.encode (item.name) : item.name;
                if (parentPath == null || name == null) continue;
                
                temp.setLength (0);
	            if (newGroup) {
	            	// The l attribute holds the per-file byte length (the group.size field), not
	            	// the file count. The m attribute is the group's hash.
	            	temp.append ("<g l=\"").append (group.size).append ("\" m=\"").append (Utils.toHex (hash)).append ("\">\n");
	            	newGroup = false;
	            }
	            
                // For example, a checked file written without encoding becomes <f p="PATH"
                // n="NAME" c="1" />.
                temp.append ("<f p=\"").append (parentPath).append ("\" n=\"").append (name).append (item.isChecked () ? "\" c=\"1\"" : "\"").append (encode ? " e=\"1\" />\n" : " />\n");
                output.write (temp.toString ().getBytes ("UTF-8"));
            }
            
            temp.setLength (0);
            temp.append ("</g>\n");
            output.write (temp.toString ().getBytes ("UTF-8"));
        }
        
        output.write (("</result>").getBytes ("UTF-8"));
        output.flush ();
    }
    
    /**
     * Rebuilds every total from the current groups and returns true if any group has a checked
     * file. The byte totals multiply counts by the per-file length. For example, a group of 3
     * files of 1,000 bytes with 2 checked adds 3,000 to totalBytes and 2,000 to checkedBytes.
     */
    public final boolean recount ()
    {
        checkedGroupCount = checkedCount = 0;
        checkedBytes = 0L;
        groupCount = fileCount = 0;
        totalBytes = 0L;
        
        for (int i = 0, len = groups.size (); i < len; ++i) {
            final SizedItem group = (SizedItem) groups.get (i);
            if (group == null) continue;
            final int number = group.size ();
            
            ++groupCount;
            fileCount = fileCount + number;
            // number is an int but group.size is a long, so the product is computed as a long.
            totalBytes = totalBytes + number * group.size;
            
            final int n = group.getCheckedCount ();
            if (n <= 0) continue;
            ++checkedGroupCount;
            checkedCount = checkedCount + n;
            checkedBytes = checkedBytes + n * group.size;
        }
        
        return checkedGroupCount > 0;
    }
    
    /**
     * These overrides catch any exception and fall back to 0 or null, so a bad position draws as
     * empty instead of failing.
     */
    @Override public final int getGroupCount () { try { return groups.size (); } catch (final Exception e) { return 0; } }
    @Override public final Object getGroup (final int groupPosition) { try { return groups.get (groupPosition); } catch (final Exception e) { return null; } }
    @Override public final int getChildrenCount (final int groupPosition) { try { return ((SizedItem) this.getGroup (groupPosition)).size (); } catch (final Exception e) { return 0; } }
    @Override public final Object getChild (final int groupPosition, final int childPosition) { try { return ((SizedItem) this.getGroup (groupPosition)).get (childPosition); } catch (final Exception e) { return null; } }
    /**
     * Ids are plain positions, which shift when updateGroup removes a group, hence hasStableIds
     * returns false.
     */
    @Override public final long getGroupId (final int groupPosition) { return groupPosition; }
    @Override public final long getChildId (final int groupPosition, final int childPosition) { return childPosition; }
    @Override public final boolean hasStableIds () { return false; }
    @Override public final boolean isChildSelectable (final int groupPosition, final int childPosition) { return true; }
    
    /**
     * Reuses convertView when given and keeps its child views in a BadgeRowHolder tag, so
     * findViewById runs only when a row is first inflated.
     */
    @Override
    public final View getGroupView (final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent)
    {
        View res = convertView;
        BadgeRowHolder holder = null;
        
        if (res == null) {
            res = ((LayoutInflater) parent.getContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE)).inflate (R.layout.list_group_item, parent, false);
            holder = new BadgeRowHolder ();
            res.setTag (holder);
            holder.icon = (ImageView) res.findViewById (R.id.image_type);
            holder.title = (TextView) res.findViewById (R.id.text_length);
            holder.badge = (ImageView) res.findViewById (R.id.image_check);
            holder.subtitle = (TextView) res.findViewById (R.id.text_count);
        }
        else {
            holder = (BadgeRowHolder) res.getTag ();
        }
        
        final Object obj = this.getGroup (groupPosition);
        if (obj instanceof SizedItem) {
            final SizedItem group = (SizedItem) obj;
            final int filesCount = group.size (), checkedCount = group.getCheckedCount ();
            holder.icon.setImageResource (isExpanded ? R.drawable.expander_expanded : R.drawable.expander_normal);
            // For the first of 5 groups, with 3 files of 4,096 bytes, the default format gives
            // "4,096 Bytes\n3 Files in Group 1 / 5".
            holder.title.setText (Utils.toDisplayText (FormatUtil.safeFormat (groupTextFormat == null ? "%1$,d Bytes\n%2$,d Files in Group %3$,d / %4$,d" : groupTextFormat,
                    Long.valueOf (group.size), Integer.valueOf (this.getChildrenCount (groupPosition)), Integer.valueOf (groupPosition + 1), Integer.valueOf (this.getGroupCount ()))));
            // The badge carries the group object itself, the same type toggleGroupObject takes,
            // and shares the listener given to setFormatAndListener.
            holder.badge.setTag (group);
            holder.badge.setOnClickListener (clickListener);
            // Fully checked, partly checked and unchecked groups each get their own badge image.
            holder.badge.setImageResource (checkedCount > 0 ? (checkedCount == filesCount ? R.drawable.checked_whole : R.drawable.checked_some) : R.drawable.checked_none);
            holder.subtitle.setText (Utils.formatCount (filesCount, checkedCount));
        }
        
        return res;
    }

    /**
     * Uses the same view-reuse pattern as getGroupView, with an IconTitleHolder.
     */
    @Override
    public final View getChildView (final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent)
    {
        View res = convertView;
        IconTitleHolder holder = null;
        
        if (res == null) {
            res = ((LayoutInflater) parent.getContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE)).inflate (R.layout.list_file_item, parent, false);
            holder = new IconTitleHolder ();
            res.setTag (holder);
            holder.icon = (ImageView) res.findViewById (R.id.image_type);
            holder.title = (TextView) res.findViewById (R.id.text_name);
            holder.subtitle = (TextView) res.findViewById (R.id.text_path);
            holder.badge = (ImageView) res.findViewById (R.id.image_check);
        }
        else {
            holder = (IconTitleHolder) res.getTag ();
        }
        
        final Object obj = this.getChild (groupPosition, childPosition);
        
        if (obj instanceof FileItem) {
            final FileItem item = (FileItem) obj;
            // A null hash marks a file that was missing at load. Otherwise a negative icon id from
            // FileTypes falls back to the plain file icon.
            final int iconResId = item.hash == null ? R.drawable.file_lost : FileTypes.getIconRes (item.name);
            holder.icon.setImageResource (iconResId < 0 ? R.drawable.file_normal : iconResId);
            holder.title.setText (item.name);
            holder.subtitle.setText (item.parentPath);
            // The badge tag is a new Position of both indices, the type toggleChild takes, so a
            // click can locate this child.
            holder.badge.setTag (new Position (groupPosition, childPosition));
            holder.badge.setOnClickListener (clickListener);
            holder.badge.setImageResource (item.isChecked () ? R.drawable.checked_whole : R.drawable.checked_none);
        }
        
        return res;
    }

}
