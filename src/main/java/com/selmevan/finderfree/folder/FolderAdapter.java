/*
 * Shows a process-wide list of FolderNode groups in an expandable list and manages their check
 * marks; each group is one storage root, with that root's sub folders as FileEntry children.
 * scanFolders builds a fresh group list, carrying over the selections of partly checked groups,
 * and setFolders swaps it in. Selections are saved to and restored from shared preferences as one
 * '|'-separated path string. Methods that flip entries directly call updateCheckedCount before
 * notifyDataSetChanged, since the views and allChecked read that cached count.
 */
package com.selmevan.finderfree.folder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevan.finderfree.R;
import com.selmevan.finderfree.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * An expandable list adapter of folder groups, each listing the sub folders of a storage root.
 */
public final class FolderAdapter extends BaseExpandableListAdapter {
    /**
     * Returned by scanFolders when storage is unavailable and used as the first group list; it is
     * one shared instance.
     */
    private static final ArrayList EMPTY_LIST = new ArrayList(0);

    /**
     * Every caller shares this adapter, which holds only the click listener; the groups live in
     * the static field below.
     */
    private static final FolderAdapter INSTANCE = new FolderAdapter();

    /**
     * Static, so the save, scan and check helpers read the same groups the adapter shows; only
     * setFolders replaces it.
     */
    private static ArrayList folderGroups = EMPTY_LIST;

    /**
     * Attached to the check image each time a row with an entry is bound, so a listener set later
     * reaches recycled rows on their next bind.
     */
    private View.OnClickListener checkClickListener;

    private FolderAdapter() {
    }

    /**
     * Returns a single instance of this class for its global usage.
     * 
     * @return the single instance of this class
     */
    public static FolderAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * Saves selections of all file entries into shared preferences.
     * 
     * @param context the context for the shared preferences
     */
    public static void saveSelection(Context context) {
        final SharedPreferences.Editor editor;
        // Mode 0 is Context.MODE_PRIVATE; the file name and the key below must match those read in
        // restoreSelection.
        editor = context.getSharedPreferences("perferences", 0).edit();
        // Collects each checked entry's full path followed by '|', for example "/r/A|/r/C|" when A
        // and C of root /r are checked; unchecked entries and entries without a parent or name are
        // left out.
        final StringBuilder buffer = new StringBuilder();
        for (int groupCount = folderGroups.size(), group = 0; group < groupCount; group++) {
            final FolderNode folderNode;
            if ((folderNode = (FolderNode) folderGroups.get(group)) != null) {
                for (int c = 0, childCount = folderNode.size(); c < childCount; c++) {
                    final FileEntry fileEntry;
                    if ((fileEntry = (FileEntry) folderNode.get(c)) != null) {
                        if (fileEntry.parentPath != null && fileEntry.name != null) {
                            if (fileEntry.isChecked()) {
                                // parentPath keeps its trailing separator and File normalizes the
                                // join, so this gives the same path string that scanFolders and
                                // restoreSelection build, letting the strings match as keys.
                                buffer.append(new File(fileEntry.parentPath,
                                        fileEntry.name).getPath()).append('|');
                            }
                        }
                    }
                }
            }
        }
        // With nothing checked an empty string is stored, which restoreSelection reads as every
        // folder unchecked; commit writes synchronously on the calling thread.
        editor.putString("PERFERENCES_FOLDER_SELECTION", buffer.toString());
        editor.commit();
    }

    /**
     * Scans the storage roots again. Entries of groups that are not fully checked keep their
     * selections; all other folders are checked.
     * 
     * @return the scanned folder groups, or an empty list if the storage is not available
     */
    public static ArrayList scanFolders() {
        final ArrayList result;
        // When storage is not ready or no roots are given, the shared empty list comes back and
        // the current groups are not touched.
        if (!Utils.isStorageReady()) {
            result = EMPTY_LIST;
        } else {
            final File[] roots;
            if ((roots = Utils.getStorageRoots()) == null) {
                result = EMPTY_LIST;
            } else {
                // Maps the root path of each group that is not fully checked to a map from child
                // path to "checked" or "". Fully checked groups and empty groups are left out, so
                // all their folders come back checked, new ones included.
                final Map checkedFolders = new HashMap();
                for (int groupCount = folderGroups.size(), group = 0; group < groupCount; group++) {
                    final FolderNode folderNode;
                    if ((folderNode = (FolderNode) folderGroups.get(group)) != null) {
                        if (!folderNode.isChecked()) {
                            if (folderNode.folder != null) {
                                final Map checked = new HashMap();
                                checkedFolders.put(folderNode.folder.getPath(), checked);
                                for (int c = 0, childCount = folderNode.size(); c < childCount; c++) {
                                    final FileEntry fileEntry;
                                    if ((fileEntry = (FileEntry) folderNode.get(c)) != null) {
                                        if (fileEntry.parentPath != null && fileEntry.name != null) {
                                            final File folder;
                                            folder = new File(fileEntry.parentPath, fileEntry.name);
                                            final String path = folder.getPath();
                                            // Only the length of the value is tested below:
                                            // "checked" marks a checked entry and the empty string
                                            // an unchecked one.
                                            checked.put(path, fileEntry.isChecked() ? "checked" : "");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A new list is built and returned; folderGroups is not changed here, so the
                // caller must pass the result to setFolders to show it.
                result = new ArrayList();
                for (int root = 0; root < roots.length; root++) {
                    final File parent;
                    if ((parent = roots[root]) != null) {
                        final String[] names;
                        // A root that cannot be listed, where list returns null, or that is empty
                        // gets no group at all.
                        if ((names = parent.list()) != null && names.length != 0) {
                            Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
                            final FolderNode folderNode;
                            folderNode = new FolderNode(roots[root]);
                            // The group is added before its entries are filtered, so a root
                            // holding only plain files still yields a group with no children.
                            result.add(folderNode);
                            final Map checkedMap;
                            // Null when the old group was fully checked or empty, or when the root
                            // had no group before; in that case every folder is checked.
                            checkedMap = (Map) checkedFolders.get(roots[root].getPath());
                            for (int n = 0; n < names.length; n++) {
                                if (names[n] != null) {
                                    File folder;
                                    folder = new File(roots[root].getPath(), names[n]);
                                    // Only directories become entries; plain files under the root
                                    // are skipped.
                                    if (folder.isDirectory()) {
                                        final FileEntry fileEntry;
                                        fileEntry = new FileEntry(folder.getPath());
                                        final boolean checked;
                                        // Example: a partly checked old group for /r held /r/A as
                                        // "checked" and /r/B as "". A rescan that finds A, B and a
                                        // new C checks A, unchecks B and checks C, since C has no
                                        // saved value.
                                        if (checkedMap == null) {
                                            checked = true;
                                        } else {
                                            final String path, isChecked;
                                            path = folder.getPath();
                                            if ((isChecked = (String) checkedMap.get(path)) == null) {
                                                checked = true;
                                            } else {
                                                checked = (isChecked.length() > 0);
                                            }
                                        }
                                        fileEntry.setChecked(checked);
                                        folderNode.add(fileEntry);
                                    }
                                }
                            }
                            folderNode.trimToSize();
                            // Needed because setChecked on single entries does not update the
                            // group's cached count.
                            folderNode.updateCheckedCount();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns a group folders of this app.
     * 
     * @return a group folders
     */
    public static ArrayList getFolders() {
        return folderGroups;
    }

    /**
     * Whether or not all folder path entries of all groups are selected.
     * 
     * @return is all selected or not
     */
    public static boolean allChecked() {
        // True for an empty group list; null groups are skipped, and the answer relies on each
        // group's cached count being current.
        boolean result = true;
        for (int groupCount = folderGroups.size(), group = 0; group < groupCount; group++) {
            final FolderNode folderNode;
            if ((folderNode = (FolderNode) folderGroups.get(group)) != null) {
                if (folderNode.getCheckedCount() < folderNode.size()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sets a click listener that let user can check an entry or a group that represents a entry
     * at the time when user clicked a selection box of them.
     * 
     * @param listener handles the event of clicking a selection box
     * @return this object
     */
    public final FolderAdapter setCheckClickListener(View.OnClickListener listener) {
        checkClickListener = listener;
        return this;
    }

    /**
     * Selects or unselects a file's path entry at specified position.
     * 
     * @param position the position of the element to toggle
     */
    public final void toggleItem(Position position) {
        final FolderNode folderNode;
        final Object something;
        // A null position or a group index out of range leaves folderNode null, so nothing is
        // toggled and no change is reported.
        if (position == null || position.groupIndex < 0
                || position.groupIndex >= folderGroups.size()) {
            folderNode = null;
        } else {
            folderNode = (FolderNode) folderGroups.get(position.groupIndex);
        }

        if (folderNode == null || position.childIndex < 0
                || position.childIndex >= folderNode.size()) {
            something = null;
        } else {
            something = folderNode.get(position.childIndex);
        }

        // something is non-null only when folderNode was found, so folderNode is set inside this
        // branch.
        if (something instanceof FileEntry) {
            ((FileEntry) something).toggle();
            // The entry was toggled on its own, so the group's cached count must be recomputed
            // before the views read it.
            folderNode.updateCheckedCount();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Selects or unselects all file entries of a group.
     * 
     * @param folderNode a folder that associated with a group of the entries
     */
    public final void toggleGroup(FolderNode folderNode) {
        if (folderNode != null) {
            // CheckableList.toggle checks every entry of a partly checked group and unchecks them
            // only when all were checked.
            folderNode.toggle();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Set up group folders from scanned folders.
     *
     * @param folders groups to be replaced with old groups
     */
    public final void setFolders(ArrayList folders) {
        // A null list, or the list already shown, is ignored and no change is reported.
        if (folderGroups != folders && folders != null) {
            folderGroups = folders;
            super.notifyDataSetChanged();
        }
    }

    /**
     * Restores selections of folders of previous state.
     *
     * @param context the context for the file entry preferences
     */
    public final void restoreSelection(Context context) {
        final SharedPreferences preferences;
        preferences = context.getSharedPreferences("perferences", 0);
        final String folderSelection;
        folderSelection = preferences.getString("PERFERENCES_FOLDER_SELECTION", null);
        // Without a saved string the current selections are left untouched and nothing is redrawn.
        if (folderSelection != null) {
            final int selectionLength = folderSelection.length();
            final Map selectionMap = new HashMap();
            // Splits on '|': for "/r/A|/r/C" the key /r/A is stored at the bar, and /r/C by the
            // last-index check below, since no bar follows it. Empty segments such as the one
            // inside "||" are skipped by the baseIndex test.
            for (int index = 0, baseIndex = 0; index < selectionLength; index++) {
                if (folderSelection.charAt(index) == '|') {
                    if (baseIndex < index) {
                        selectionMap.put(folderSelection.substring(baseIndex, index), "");
                    }
                    baseIndex = (index + 1);
                }
                // Catches a final segment with no trailing bar; for "/r/A|" baseIndex equals the
                // length at the end, so nothing extra is added.
                if (index == selectionLength - 1 && baseIndex < selectionLength) {
                    selectionMap.put(folderSelection.substring(baseIndex, selectionLength), "");
                }
            }
            for (int groupCount = folderGroups.size(), group = 0; group < groupCount; group++) {
                final FolderNode folderNode;
                if ((folderNode = (FolderNode) folderGroups.get(group)) != null) {
                    for (int c = 0, childCount = folderNode.size(); c < childCount; c++) {
                        final FileEntry fileEntry;
                        if ((fileEntry = (FileEntry) folderNode.get(c)) != null) {
                            if (fileEntry.parentPath != null && fileEntry.name != null) {
                                // Every entry not found in the saved string is unchecked, so
                                // folders created since the save start unchecked here, unlike in
                                // scanFolders.
                                if (selectionMap.containsKey(new File(fileEntry.parentPath,
                                        fileEntry.name).getPath())) {
                                    fileEntry.setChecked(true);
                                } else {
                                    fileEntry.setChecked(false);
                                }
                            }
                        }
                    }
                    folderNode.updateCheckedCount();
                }
            }
            super.notifyDataSetChanged();
            selectionMap.clear();
        }
    }

    /**
     * Selects or unselects all file entries of all groups.
     */
    public final void toggleAll() {
        // If any group is partly checked, everything gets checked; only when all groups are full
        // does everything get unchecked. For example, groups at 5 of 5 and 2 of 3 both end up
        // fully checked.
        final boolean check = !allChecked();
        for (int groupCount = folderGroups.size(), groupIndex = 0; groupIndex < groupCount;
                groupIndex++) {
            final FolderNode folderNode;
            if ((folderNode = (FolderNode) folderGroups.get(groupIndex)) != null) {
                folderNode.setChecked(check);
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Unselects file entries of all ignored folders.
     */
    public final void uncheckHidden() {
        for (int groupCount = folderGroups.size(), groupIndex = 0; groupIndex < groupCount;
                groupIndex++) {
            final FolderNode folderNode;
            if ((folderNode = (FolderNode) folderGroups.get(groupIndex)) != null) {
                for (int c = 0, childCount = folderNode.size(); c < childCount; c++) {
                    final FileEntry fileEntry;
                    if ((fileEntry = (FileEntry) folderNode.get(c)) != null) {
                        if (fileEntry.parentPath != null && fileEntry.name != null) {
                            // Only the file name is tested; entries that Utils.isHiddenFile
                            // accepts are unchecked and all others keep their state, so this never
                            // checks anything.
                            if (Utils.isHiddenFile(fileEntry.name)) {
                                fileEntry.setChecked(false);
                            }
                        }
                    }
                }
                folderNode.updateCheckedCount();
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Unselects file entries of all empty folders.
     */
    public final void uncheckEmpty() {
        for (int groupCount = folderGroups.size(), groupIndex = 0; groupIndex < groupCount;
                groupIndex++) {
            final FolderNode folderNode;
            if ((folderNode = (FolderNode) folderGroups.get(groupIndex)) != null) {
                for (int c = 0, childCount = folderNode.size(); c < childCount; c++) {
                    final FileEntry fileEntry;
                    if ((fileEntry = (FileEntry) folderNode.get(c)) != null) {
                        if (fileEntry.parentPath != null && fileEntry.name != null) {
                            final File folder;
                            folder = new File(fileEntry.parentPath, fileEntry.name);
                            final String[] fileNames;
                            // list reads the file system for each entry on the calling thread. It
                            // returns null when the path is not a directory or cannot be read, so
                            // such entries are unchecked along with empty ones.
                            fileNames = folder.list();
                            if (fileNames == null || fileNames.length == 0) {
                                fileEntry.setChecked(false);
                            }
                        }
                    }
                }
                folderNode.updateCheckedCount();
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Any exception, such as an index out of range or a cast failure, yields null;
        // getChildView then binds nothing because of its instanceof check.
        Object result = null;
        try {
            result = ((FolderNode) folderGroups.get(groupPosition)).get(childPosition);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, matching hasStableIds returning false, so an id does not follow
        // an entry across changes.
        return childPosition;
    }

    @Override
    public final View getChildView(
            int groupPosition, int childPosition, boolean isLastChild, View convertView, 
            ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_folder_item, parent, false);
            // The larger left padding, in pixels, indents child rows relative to group rows, which
            // use 4.
            convertView.setPadding(32, 4, 8, 4);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.image_type);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.image_check);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Object child = getChild(groupPosition, childPosition);
        if (child instanceof FileEntry) {
            final FileEntry fileEntry = (FileEntry) child;
            viewHolder.typeImage.setImageResource(R.drawable.folder_close);
            viewHolder.nameText.setText(fileEntry.name);
            // A Position tag marks a child row, so the click listener can tell it from a group
            // row, whose tag is the FolderNode, and can pass it to toggleItem.
            viewHolder.checkImage.setTag(new Position(groupPosition, childPosition));
            viewHolder.checkImage.setOnClickListener(checkClickListener);
            // Children have only two states, unlike groups, which also show a partial state.
            viewHolder.checkImage.setImageResource(fileEntry.isChecked() ?
                R.drawable.checked_whole : R.drawable.checked_none);
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        int result = 0;
        try {
            result = ((FolderNode) folderGroups.get(groupPosition)).size();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        Object result = null;
        try {
            result = folderGroups.get(groupPosition);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public final int getGroupCount() {
        int result = 0;
        try {
            result = folderGroups.size();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(
            int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_folder_item, parent, false);
            convertView.setPadding(4, 4, 8, 4);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.image_type);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.image_check);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.text_count);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Object group = getGroup(groupPosition);
        if (group instanceof FolderNode) {
            final FolderNode folderNode = (FolderNode) group;
            final int fileCount = folderNode.size(), checkedCount = folderNode.getCheckedCount();
            viewHolder.typeImage.setImageResource((isExpanded
                    ? R.drawable.folder_open : R.drawable.folder_close));
            viewHolder.nameText.setText(folderNode.folder == null
                    ? null : folderNode.folder.getPath());
            viewHolder.checkImage.setTag(folderNode);
            viewHolder.checkImage.setOnClickListener(checkClickListener);
            // Three states come from the cached count: none at 0, whole when the count equals the
            // size, some otherwise. For example, 3 of 5 shows checked_some, and an empty group
            // shows checked_none.
            viewHolder.checkImage.setImageResource(checkedCount <= 0 ? R.drawable.checked_none
                    : (checkedCount == fileCount ?
                            R.drawable.checked_whole : R.drawable.checked_some));
            viewHolder.countText.setText(Utils.formatCount(fileCount, checkedCount));
        }
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Inverts selections of all file entries of all groups.
     */
    public final void invertSelection() {
        for (int groupCount = folderGroups.size(), groupIndex = 0; groupIndex < groupCount;
                groupIndex++) {
            final FolderNode folderNode;
            if ((folderNode = (FolderNode) folderGroups.get(groupIndex)) != null) {
                for (int c = 0, childCount = folderNode.size(); c < childCount; c++) {
                    final FileEntry fileEntry;
                    if ((fileEntry = (FileEntry) folderNode.get(c)) != null) {
                        // Each entry flips on its own, so a group with 2 of 5 checked becomes 3 of
                        // 5, unlike toggleGroup, which sets a whole group to one value.
                        fileEntry.toggle();
                    }
                }
                // The count is recomputed after the direct toggles so group views and allChecked
                // see the new state.
                folderNode.updateCheckedCount();
            }
        }
        super.notifyDataSetChanged();
    }
}
