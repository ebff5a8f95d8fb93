/*
 * Runs the two-page screen of a duplicate-file finder: a folder list on page 0 of a ViewFlipper
 * and a grouped result list on page 1. The FolderAdapter and ResultAdapter singletons hold the
 * data, and AppState holds the state shared across calls: the current activity, the one running
 * find task, the selected list position and the chosen operation. A search goes through
 * startSearch, then onSearchStarted, then runSearch (which reads the search preferences and asks
 * the find task to collect duplicates over the checked folders), then onSearchFinished or
 * onSearchStopped. Long presses and menus open numbered dialogs built in onCreateDialog, whose
 * action objects call back into the package-private methods here. Deletes run as tasks that report
 * through updateDeleteView and the finishDelete methods, while discards run inline.
 */
package com.selmevan.finderfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.ads.AdView;
import com.selmevan.finderfree.folder.ActionItem;
import com.selmevan.finderfree.folder.FileEntry;
import com.selmevan.finderfree.folder.FileTypes;
import com.selmevan.finderfree.folder.FolderAdapter;
import com.selmevan.finderfree.folder.FileItem;
import com.selmevan.finderfree.folder.Position;
import com.selmevan.finderfree.folder.ResultAdapter;
import com.selmevan.finderfree.folder.SizedItem;
import com.selmevan.finderfree.ui.BubbleManager;
import com.selmevan.finderfree.ui.CommonDialog;
import com.selmevan.finderfree.ui.HelpDialog;
import com.selmevan.finderfree.ui.MenuPopup;
import com.selmevan.finderfree.ui.MessageDialog;
import com.selmevan.finderfree.ui.ProgressBarDialog;
import com.selmevan.finderfree.ui.SearchSettingsDialog;
import com.selmevan.finderfree.util.FormatUtil;
import com.selmevan.finderfree.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Every view field below is looked up once in onCreate. Most methods check those fields for null
 * and only log when one is missing, so a missing view silently skips an update instead of
 * throwing.
 */
public final class Main extends Activity
{
	static final String logTag = Main.class.getSimpleName();

	/**
	 * Child 0 is the folder page and child 1 is the result page. isResultShowing, switchResult and
	 * onResume all depend on this index mapping.
	 */
	private ViewFlipper mFlipper;

	/**
	 * Disabled when a search starts and through disableButtonSwitch. It is enabled again, with its
	 * label refreshed, only by resetSwitchState.
	 */
	private Button mButtonSwitch;

	/**
	 * The search, one-click and setting buttons are switched by setSearchButtonsEnabled. The
	 * group-navigation, delete and exclude buttons are switched by updateResultView from the
	 * adapter's recount result.
	 */
	private ImageButton mButtonMenu, mButtonSearch, mButtonOneClick, mButtonSetting, mButtonGroupPrevious, mButtonGroupNext,
			mButtonDelete, mButtonExclude;

	/**
	 * Each label is enabled and disabled together with the button of the same name, so the caption
	 * and the icon always match.
	 */
	private TextView mTextSearch, mTextOneClick, mTextSetting, mTextDelete, mTextExclude;

	private ExpandableListView mListFolder;

	/**
	 * Package-private, unlike the folder list, because it is read outside this class's private
	 * code. gotoPreviousGroup, gotoNextGroup and the result-group dialog (id 22) read its scroll
	 * and expansion state.
	 */
	ExpandableListView mListResult;

	/**
	 * Three rows of counters (selected, deleted, remaining), each giving groups, files and bytes.
	 * They are all refreshed from ResultAdapter in updateResultView.
	 */
	private TextView mTextSelectedGroup, mTextSelectedFile, mTextSelectedSize, mTextDeletedGroup, mTextDeletedFile,
			mTextDeletedSize, mTextRemainningGroup, mTextRemainningFile, mTextRemainningSize;

	/**
	 * Created inside the try block in onCreate, so it stays null if that setup throws. onDestroy
	 * checks for null before using it.
	 */
	private AdView mAdView;

	/**
	 * Assigned only while dialog 10 is being built, and only when a find task exists.
	 * setSearchStatus logs and drops messages while it is null.
	 */
	private MessageDialog mSearchProgressDialog;

	/**
	 * Assigned only while dialog 13 is built over a non-empty result. While it is null,
	 * updateDeleteView sets the adapter's stopped flag instead of showing progress.
	 */
	ProgressBarDialog mDeleteProgressDialog;

	/**
	 * Fed from onTouchEvent here. The two lists get their own GestureTouchListener, which is built
	 * with this activity.
	 */
	GestureDetector mGestureDetector;

	/* Private and static */

	private static FileItem getResultChild(final Position aPosition)
	{
		// This returns null when the position is null or the item there is not a FileItem, so
		// callers must check the result.
		FileItem child = null;
		if (aPosition == null)
		{
			Log.d(logTag, "[getResultChildFromExpandablePosition] expandablePosition is null");
		}
		else
		{
			// The group and child indexes go to the adapter unchanged, and no range check is done
			// here.
			Object object = ResultAdapter.getInstance().getChild(aPosition.groupIndex, aPosition.childIndex);
			if (object instanceof FileItem)
			{
				child = (FileItem) object;
			}
		}
		return (child);
	}

	/**
	 * Works like getResultChild but reads FolderAdapter. It returns null for a null position or
	 * when the child there is not a FileEntry.
	 */
	private static FileEntry getFolderChild(final Position aPosition)
	{
		FileEntry child = null;
		if (aPosition == null)
		{
			Log.d(logTag, "[getFolderChildFromExpandablePosition] expandablePosition is null");
		}
		else
		{
			final Object object = FolderAdapter.getInstance().getChild(aPosition.groupIndex, aPosition.childIndex);
			if (object instanceof FileEntry)
			{
				child = (FileEntry) object;
			}
		}
		return (child);
	}

	/**
	 * Only groupIndex is used, so a position that points at a child row still resolves to its
	 * group.
	 */
	private static SizedItem getResultGroup(final Position aPosition)
	{
		SizedItem group = null;
		if (aPosition == null)
		{
			Log.d(logTag, "[getResultGroupFromExpandablePosition] expandablePosition is null");
		}
		else
		{
			final Object object = ResultAdapter.getInstance().getGroup(aPosition.groupIndex);
			if (object instanceof SizedItem)
			{
				group = (SizedItem) object;
			}
		}
		return (group);
	}

	/* Private */

	private final CommonDialog createConfirmDialog(final int anId, final int aTitleId, final int aMessageId, final View.OnClickListener aClicklistener)
	{
		final CommonDialog dialog = new CommonDialog(this, anId);
		dialog.setTitleText(getString(aTitleId));
		dialog.setMessageText(getString(aMessageId));
		// Only OK gets a listener. Cancel gets a label only, so cancelling runs no code from this
		// class.
		dialog.setOkButton(getString(R.string.BUTTON_OKEY), aClicklistener);
		dialog.setCancelButton(getString(R.string.BUTTON_CANCEL));
		return (dialog);
	}

	/**
	 * Builds a chooser dialog, not an OK/Cancel dialog. anActions is a raw list of ActionItem
	 * entries, and aMessage may be null, as every per-item menu (ids 21, 22, 23, 26) passes it.
	 */
	private final CommonDialog createOptionDialog(final int anId, final String aTitle, final String aMessage, final ArrayList anActions)
	{
		final CommonDialog dialog = new CommonDialog(this, anId);
		dialog.setTitleText(aTitle);
		dialog.setMessageText(aMessage);
		dialog.setChooserItems(anActions);
		return (dialog);
	}

	/**
	 * Completion entry point for a selected-files delete. Passing true makes
	 * deleteOrDiscardSelected keep the task's failure count instead of recounting.
	 */
	final void finishDeleteSelected(final int aFailedCount)
	{
		deleteOrDiscardSelected(true, aFailedCount);
	}

	/**
	 * Completion entry point for a whole-group delete. The task's failure count decides between
	 * the error path, the last-group path and the slide-out path in deleteOrDiscardGroup.
	 */
	final void finishDeleteGroup(final int aGroupIndex, final int aFailedCount)
	{
		deleteOrDiscardGroup(true, aGroupIndex, aFailedCount);
	}

	/**
	 * Completion entry point for a single-file delete. With any failure the group stays and only
	 * an error is shown.
	 */
	final void finishDeleteChild(final int aGroupIndex, final int aChildIndex, final int aFailedCount)
	{
		deleteOrDiscardChild(true, aGroupIndex, aChildIndex, aFailedCount);
	}

	/**
	 * The layout is inflated before the null checks, so the checks also cover a failed inflate.
	 * The counts cover only the folder's direct entries, not its subfolders.
	 */
	final void showFolderDetail(final FileEntry aFolderChild)
	{
		final View folderDetailView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.detail_folder, null,
				false);
		if ((folderDetailView == null) || (aFolderChild == null))
		{
			Log.e(logTag, "[showFolderDetail] folderDetailView or fileItem is null");
		}
		else if ((aFolderChild.parentPath == null) || (aFolderChild.name == null))
		{
			Log.e(logTag, "[showFolderDetail] path or name is null");
		}
		else
		{
			final File folder = new File(aFolderChild.parentPath, aFolderChild.name);
			// File.list returns null when the path is not a readable directory. That case becomes
			// a count of 0, so both totals show zero.
			final String[] names = folder.list();
			final int count = (names == null) ? 0 : names.length;
			int folderCount = 0;
			int fileCount = 0;
			for (int index = 0; index < count; index++)
			{
				if (names[index] != null)
				{
					// Any entry that is not a directory counts as a file, including one that
					// vanished after listing. For example, a folder holding 2 subfolders and 3
					// files shows 2 folders and 3 files.
					if (new File(folder.getPath(), names[index]).isDirectory())
					{
						folderCount++;
					}
					else
					{
						fileCount++;
					}
				}
			}
			((TextView) folderDetailView.findViewById(R.id.text_name)).setText(aFolderChild.name);
			((TextView) folderDetailView.findViewById(R.id.text_path)).setText(aFolderChild.parentPath);
			((TextView) folderDetailView.findViewById(R.id.text_folders)).setText(FormatUtil.formatInt(folderCount));
			((TextView) folderDetailView.findViewById(R.id.text_files)).setText(FormatUtil.formatInt(fileCount));
			((TextView) folderDetailView.findViewById(R.id.text_modified)).setText(FormatUtil.formatDate(folder.lastModified()));
			// The filled view is shown in the floating bubble rather than as a dialog.
			BubbleManager.showCustomView(this, folderDetailView);
		}
	}

	/**
	 * A true return from toggleChild only adds an info message. The status view is refreshed in
	 * every case so the counters match the new check state.
	 */
	final void toggleResultChild(final Position aPosition)
	{
		if (ResultAdapter.getInstance().toggleChild(aPosition))
		{
			BubbleManager.showInfoMessage(this, getString(R.string.ERROR_SELECT_GROUP));
		}
		updateResultView();
	}

	/**
	 * The common rows (name, path, size, modified time, hash as hex, readable, writable, hidden)
	 * are always filled. At most one of the APK or image sections is then added, and the matching
	 * rows are made visible.
	 */
	final void showFileDetail(final FileItem aResultChild)
	{
		final View fileDetailView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.detail_file, null,
				false);
		if ((fileDetailView == null) || (aResultChild == null))
		{
			Log.e(logTag, "[showFileDetail] fileDetailView or fileItem is null");
		}
		else if ((aResultChild.parentPath == null) || (aResultChild.name == null))
		{
			Log.e(logTag, "[showFileDetail] path or name is null");
		}
		else
		{
			final File file = new File(aResultChild.parentPath, aResultChild.name);
			final String yes = getString(R.string.DETAIL_FILE_YES);
			final String no = getString(R.string.DETAIL_FILE_NO);
			((TextView) fileDetailView.findViewById(R.id.text_file_name)).setText(aResultChild.name);
			((TextView) fileDetailView.findViewById(R.id.text_file_path)).setText(aResultChild.parentPath);
			((TextView) fileDetailView.findViewById(R.id.text_file_size)).setText(FormatUtil.formatFileSize(this, aResultChild.size));
			((TextView) fileDetailView.findViewById(R.id.text_file_modified)).setText(FormatUtil.formatDate(file.lastModified()));
			((TextView) fileDetailView.findViewById(R.id.text_file_md5)).setText(Utils.toHex(aResultChild.hash));
			((TextView) fileDetailView.findViewById(R.id.text_file_readable)).setText(file.canRead() ? yes : no);
			((TextView) fileDetailView.findViewById(R.id.text_file_writable)).setText(file.canWrite() ? yes : no);
			((TextView) fileDetailView.findViewById(R.id.text_file_hidden)).setText(Utils.isHiddenFile(aResultChild.name) ? yes : no);
			// These flags are set by at most one branch below, and setDetailLayoutVisibility uses
			// them to hide the sections that were not filled.
			boolean isApk = false;
			boolean isImage = false;
			// The extension test is case-insensitive, so "Game.APK" counts as an APK. An APK is
			// never also checked as an image because of the else-if.
			if (((aResultChild.name == null) ? "" : aResultChild.name.toLowerCase()).endsWith(".apk"))
			{
				showApkDetail(fileDetailView, file.getPath());
				isApk = true;
			}
			else if (Utils.isImage(Utils.getExtension(file.getName())))
			{
				showImageDetail(fileDetailView, file.getPath());
				isImage = true;
			}
			// Visibility is set only after the fields are filled, so a failed APK or image read
			// still shows its rows, left blank.
			setDetailLayoutVisibility(fileDetailView, isApk, isImage);
			BubbleManager.showCustomView(this, fileDetailView);
		}
	}

	private final void showApkDetail(final View aFileDetailView, final String aFilePath)
	{
		if ((aFileDetailView == null) || (aFilePath == null))
		{
			Log.e(logTag, "[showApkDetail] fileDetailView or filePath is null");
		}
		else
		{
			Resources apkResources = null;
			ApplicationInfo apkInfo;
			try
			{
				// Both lookups share one try. If the resources lookup throws, apkInfo is also
				// reset to null, so isInvalid becomes true and every APK field is left empty.
				apkInfo = Utils.getApkInfo(getResources(), aFilePath);
				apkResources = Utils.getApkResources(getResources(), aFilePath);
			}
			catch (final Exception e)
			{
				apkInfo = null;
			}
			// A resource id of 0 means the package declares no icon or label. The APK is then
			// treated as invalid and nothing from it is shown.
			final boolean isInvalid = (apkInfo == null) || (apkResources == null) || (apkInfo.icon == 0) || (apkInfo.labelRes == 0);
			final ImageView imagePreview = (ImageView) aFileDetailView.findViewById(R.id.image_preview);
			// Each field has its own try, so a missing drawable blanks only the preview and the
			// label is still tried.
			try
			{
				imagePreview.setImageDrawable(isInvalid ? null : apkResources.getDrawable(apkInfo.icon));
			}
			catch (final Exception e)
			{
				imagePreview.setImageDrawable(null);
			}
			final TextView textLabel = (TextView) aFileDetailView.findViewById(R.id.text_apk_label);
			try
			{
				textLabel.setText(isInvalid ? null : apkResources.getText(apkInfo.labelRes));
			}
			catch (final Exception e)
			{
				textLabel.setText(null);
			}
			((TextView) aFileDetailView.findViewById(R.id.text_apk_version)).setText(isInvalid ? null : getPackageManager().getPackageArchiveInfo(aFilePath, 0).versionName);
			((TextView) aFileDetailView.findViewById(R.id.text_apk_package)).setText(isInvalid ? null : apkInfo.packageName);
		}
	}

	/**
	 * The bounds read supplies the height, width and MIME type, and the same descriptor is then
	 * used to decode the bitmap. Both steps happen inside the try-with-resources, because the
	 * stream is closed when that block ends.
	 */
	private final void showImageDetail(final View aFileDetailView, final String aFilePath)
	{
		if ((aFileDetailView == null) || (aFilePath == null))
		{
			Log.e(logTag, "[showImageDetail] fileDetailView or filePath is null");
		}
		else
		{
			Bitmap bitmap = null;
			String dimension;
			BitmapFactory.Options options;
			try (final FileInputStream stream = new FileInputStream(aFilePath))
			{
				final FileDescriptor descriptor = stream.getFD();
				options = Utils.decodeImageBounds(descriptor);
				// Height is passed before width, so the shown pair follows that order.
				dimension = FormatUtil.formatPair(options.outHeight, options.outWidth, " x ");
				bitmap = Utils.decodeImage(descriptor, options);
			}
			catch (final Exception e)
			{
				// On any failure options and dimension are cleared. bitmap keeps its null start
				// value, so the image is treated as invalid.
				options = null;
				dimension = null;
			}
			// All three values must be present. A readable size with a failed decode still blanks
			// the preview, the MIME type and the dimension.
			final boolean isInvalid = (options == null) || (dimension == null) || (bitmap == null);
			final ImageView imagePreview = (ImageView) aFileDetailView.findViewById(R.id.image_preview);
			try
			{
				imagePreview.setImageBitmap(isInvalid ? null : bitmap);
			}
			catch (final Exception e)
			{
				imagePreview.setImageBitmap(null);
			}
			((TextView) aFileDetailView.findViewById(R.id.text_image_mime)).setText(isInvalid ? null : options.outMimeType);
			((TextView) aFileDetailView.findViewById(R.id.text_image_dimension)).setText(isInvalid ? null : dimension);
		}
	}

	/**
	 * The preview is shown for either type. The APK rows and the image rows each depend only on
	 * their own flag, and callers set at most one of them.
	 */
	private final void setDetailLayoutVisibility(final View aFileDetailView, final boolean isApk, final boolean isImage)
	{
		if (aFileDetailView == null)
		{
			Log.e(logTag, "[setDetailLayoutVisibility] fileDetailView is null");
		}
		else
		{
			aFileDetailView.findViewById(R.id.image_preview).setVisibility((isApk || isImage) ? View.VISIBLE : View.GONE);
			final int apkVisibility = isApk ? View.VISIBLE : View.GONE;
			aFileDetailView.findViewById(R.id.divider_apk).setVisibility(apkVisibility);
			aFileDetailView.findViewById(R.id.row_apk_label).setVisibility(apkVisibility);
			aFileDetailView.findViewById(R.id.row_apk_version).setVisibility(apkVisibility);
			aFileDetailView.findViewById(R.id.row_apk_package).setVisibility(apkVisibility);
			final int imageVisibility = isImage ? View.VISIBLE : View.GONE;
			aFileDetailView.findViewById(R.id.divider_image).setVisibility(imageVisibility);
			aFileDetailView.findViewById(R.id.row_image_mime).setVisibility(imageVisibility);
			aFileDetailView.findViewById(R.id.row_image_dimension).setVisibility(imageVisibility);
		}
	}

	/**
	 * Every failure path falls through to the final error bubble. Only a true result from
	 * Utils.openFile returns early.
	 */
	final void openResultChildContent(final FileItem aResultChild, final String aMimeType)
	{
		if ((aResultChild == null) || (aResultChild.parentPath == null) || (aResultChild.name == null))
		{
			Log.e(logTag, "[openResultChildContent] path or name is null");
		}
		else
		{
			final File file = new File(aResultChild.parentPath, aResultChild.name);
			if (!file.exists())
			{
				Log.e(logTag, "[openResultChildContent] file does not exist");
			}
			else
			{
				final Uri uri = Uri.fromFile(file);
				final String path = file.getPath();
				// An explicit MIME type, as the "open as" actions can pass, wins over the type
				// found from the path. The guessed type is always passed along as the second
				// candidate.
				if (Utils.openFile(this, uri, (aMimeType == null) ? FileTypes.getMimeType(path) : aMimeType, FileTypes.guessMimeType(path)))
				{
					return;
				}
			}
		}
		BubbleManager.showErrorMessage(this, getString(R.string.ERROR_CANNOT_VIEW_FILE));
	}

	/**
	 * Works like toggleResultChild but for a whole group object rather than a position.
	 */
	final void toggleResultGroup(final SizedItem aResultGroup)
	{
		if (ResultAdapter.getInstance().toggleGroupObject(aResultGroup))
		{
			BubbleManager.showInfoMessage(this, getString(R.string.ERROR_SELECT_GROUP));
		}
		updateResultView();
	}

	/**
	 * Always animates. The flip to the folder page happens when shouldShowFolder is true.
	 */
	final void switchResultAnimated(final boolean shouldShowFolder)
	{
		switchResult(shouldShowFolder, true);
	}

	/**
	 * someValues[0] chooses the update: an Integer sets the total and starts the progress at 0,
	 * and a String advances the progress by one and shows it. Other types are ignored. With no
	 * dialog or no values, the running delete is told to cancel.
	 */
	final void updateDeleteView(final Object[] someValues)
	{
		// The same stop path runs for a missing dialog and for missing values, so a delete that
		// reports without a visible dialog is told to stop instead of continuing unseen.
		if ((mDeleteProgressDialog == null) || (someValues == null) || (someValues.length <= 0))
		{
			Log.e(logTag, "[updateDeleteView] mDeleteProgressBarDialog is null");
			ResultAdapter.getInstance().setStopped(true);
		}
		else if (someValues[0] instanceof Integer)
		{
			mDeleteProgressDialog.updateProgress(Utils.joinMessages(getString(R.string.DIALOG_PROGRESS_DELETE_FILES_PROMPT),
					getString(R.string.COMMON_DIALOG_CANCEL_PROMPT)), ((Integer) someValues[0]).intValue(), 0);
		}
		else if (someValues[0] instanceof String)
		{
			mDeleteProgressDialog.advanceProgress(Utils.joinMessages(getString(R.string.DIALOG_PROGRESS_DELETE_FILES_PROMPT),
					(String) someValues[0]));
		}
	}

	/**
	 * Null-guarded setter shared by disableButtonSwitch, resetSwitchState and onSearchStarted.
	 */
	private final void setButtonSwitchEnabled(final boolean aFlag)
	{
		if (mButtonSwitch == null)
		{
			Log.e(logTag, "[setButtonSwitchEnabled] mButtonSwitch is null");
		}
		else
		{
			mButtonSwitch.setEnabled(aFlag);
		}
	}

	/**
	 * When deleting, the task has already removed the files, and aFailedCount is its result. When
	 * discarding, the adapter removes the checked children from the list here, and its return
	 * value replaces the 0 passed in. For example, a discard that returns 0 just refreshes the
	 * list with no error bubble.
	 */
	private final void deleteOrDiscardSelected(final boolean shouldDelete, int aFailedCount)
	{
		if (!shouldDelete)
		{
			aFailedCount = ResultAdapter.getInstance().deleteCheckedChildren(null, shouldDelete);
		}
		// The adapter is notified before updateResultView so the recount and the list rows reflect
		// the same data.
		ResultAdapter.getInstance().notifyDataSetChanged();
		updateResultView();
		if (aFailedCount > 0)
		{
			BubbleManager.showErrorMessage(this, getString(shouldDelete ? R.string.ERROR_CANNOT_DELETE_SELECTED_FILES
					: R.string.ERROR_CANNOT_DISCARD_SELECTED_FILES));
		}
	}

	/**
	 * Discarding recounts failures from the adapter, while deleting trusts the count reported by
	 * the finished task. If some files failed, the group is removed at once and an error is shown.
	 * If this is the only group, it is removed at once. Otherwise removal is handed to
	 * Utils.slideOutSelectedView with an UpdateGroupAnimationListener instead of happening here.
	 */
	final void deleteOrDiscardGroup(final boolean shouldDelete, final int aGroupIndex, int aFailedCount)
	{
		if (!shouldDelete)
		{
			aFailedCount = ResultAdapter.getInstance().deleteCheckedInGroup(null, shouldDelete, aGroupIndex);
		}
		if (aFailedCount > 0)
		{
			// The true argument together with shouldDelete updates the group in place at once,
			// without the slide-out, so the failed files stay visible next to the error.
			ResultAdapter.getInstance().updateGroup(aGroupIndex, true, shouldDelete);
			updateResultView();
			BubbleManager.showErrorMessage(this, getString(shouldDelete ? R.string.ERROR_CANNOT_DELETE_ALL_FILES
					: R.string.ERROR_CANNOT_DISCARD_ALL_FILES));
		}
		else if (ResultAdapter.getInstance().getGroupCount() == 1)
		{
			ResultAdapter.getInstance().updateGroup(aGroupIndex, true, shouldDelete);
			updateResultView();
		}
		else
		{
			Utils.slideOutSelectedView(new UpdateGroupAnimationListener(this, aGroupIndex, shouldDelete));
		}
	}

	/**
	 * Unlike the group case, a failure here only shows an error and leaves the group in place.
	 * Success takes the same last-group or slide-out path as deleteOrDiscardGroup.
	 */
	private final void deleteOrDiscardChild(final boolean shouldDelete, final int aGroupIndex, final int aChildIndex, int aFailedCount)
	{
		if (!shouldDelete)
		{
			// Only the one child at the given indexes is discarded, and its failure count replaces
			// the 0 passed in.
			aFailedCount = ResultAdapter.getInstance().deleteCheckedChild(null, shouldDelete, aGroupIndex, aChildIndex);
		}
		if (aFailedCount > 0)
		{
			BubbleManager.showErrorMessage(this, getString(shouldDelete ? R.string.ERROR_CANNOT_DELETE_FILE : R.string.ERROR_CANNOT_DISCARD_FILE));
		}
		else if (ResultAdapter.getInstance().getGroupCount() == 1)
		{
			ResultAdapter.getInstance().updateGroup(aGroupIndex, true, shouldDelete);
			updateResultView();
		}
		else
		{
			Utils.slideOutSelectedView(new UpdateGroupAnimationListener(this, aGroupIndex, shouldDelete));
		}
	}

	/**
	 * With shouldDisableSettings false the settings button and label are left as they are.
	 * refreshFolderList uses that, so an empty folder list blocks searching but not opening
	 * settings.
	 */
	private final void setSearchButtonsEnabled(final boolean aFlag, final boolean shouldDisableSettings)
	{
		if ((mButtonSearch == null) || (mButtonOneClick == null) || (mButtonSetting == null) || (mTextSearch == null) || (mTextOneClick == null)
				|| (mTextSetting == null))
		{
			Log.e(logTag,
					"[setSearchButtonsEnabled] mButtonSearch or mButtonOneclick or mButtonSetting or mTextSearch or mTextOneclick or mTextSetting is null");
		}
		else
		{
			mButtonSearch.setEnabled(aFlag);
			mTextSearch.setEnabled(aFlag);
			mButtonOneClick.setEnabled(aFlag);
			mTextOneClick.setEnabled(aFlag);
			if (shouldDisableSettings)
			{
				mButtonSetting.setEnabled(aFlag);
				mTextSetting.setEnabled(aFlag);
			}
		}
	}

	/**
	 * Any running search is cancelled first, so AppState only ever holds one find task. A plain
	 * search passes mode 0.
	 */
	static void startSearch(final int aMode)
	{
		// Cancelling first keeps AppState.findTask as the only live search when a new one starts
		// over an old one.
		cancelSearchTask();
		AppState.findTask = new SearchTask(aMode);
		AppState.findTask.execute();
	}

	/**
	 * Writes to the app-private file "result.xml" with mode 0, replacing any earlier save. Any
	 * exception, whether from opening the file or from the adapter, is logged and shown as an
	 * error bubble.
	 */
	final void saveSearchResult()
	{
		try
		{
			ResultAdapter.getInstance().saveResult(new BufferedOutputStream(openFileOutput("result.xml", 0)));
		}
		catch (final Exception e)
		{
			Log.e(logTag, "[saveSearchResult] failed to save search result", e);
			BubbleManager.showErrorMessage(this, getString(R.string.ERROR_FAILED_TO_SAVE_SEARCH_RESULT));
		}
	}

	/**
	 * One-click opens the chooser with id 24. A plain search starts at once when there is no
	 * result, and otherwise dialog 36 first asks to confirm replacing the current result.
	 */
	final void requestSearch(final boolean isOneClick)
	{
		if (isOneClick)
		{
			Utils.showDialog(this, 24);
		}
		else if (ResultAdapter.getInstance().isEmpty())
		{
			startSearch(0);
		}
		else
		{
			Utils.showDialog(this, 36);
		}
	}

	/**
	 * The animations are set before setDisplayedChild so they apply to this switch. With animation
	 * off both are cleared and the page changes instantly. Only the outgoing animation carries a
	 * PageAnimationListener.
	 */
	final void switchResult(final boolean shouldShowFolder, final boolean shouldDoAnimation)
	{
		if (mFlipper == null)
		{
			Log.e(logTag, "[switchResult] mFlipper is null");
		}
		else
		{
			mFlipper.setInAnimation(shouldDoAnimation ? Utils.createFlipAnimation(true, shouldShowFolder, null) : null);
			mFlipper.setOutAnimation(shouldDoAnimation ? Utils.createFlipAnimation(false, shouldShowFolder, new PageAnimationListener(this))
					: null);
			mFlipper.setDisplayedChild(shouldShowFolder ? 0 : 1);
		}
	}

	/**
	 * Reads back the "result.xml" that saveSearchResult writes. A missing file raises an
	 * exception, which ends in the load-failed bubble.
	 */
	final void loadSearchResult()
	{
		try
		{
			ResultAdapter.getInstance().loadResult(new BufferedInputStream(openFileInput("result.xml")));
		}
		catch (final Exception e)
		{
			Log.e(logTag, "[loadSearchResult] failed to load search result", e);
			BubbleManager.showErrorMessage(this, getString(R.string.ERROR_FAILED_TO_LOAD_SEARCH_RESULT));
		}
	}

	/**
	 * Dispatches on AppState.operation. Codes 1 to 3 start the except-newest, except-oldest and
	 * reselect tasks, either over all groups or over the selected group. Codes 4 to 6 change the
	 * selection inline and refresh the counters. Any other code does nothing.
	 */
	final void selectResultChild(final boolean isAllGroups)
	{
		final Position tempPosition = AppState.selectedPosition;
		if (tempPosition == null)
		{
			Log.e(logTag, "[selectResultChild] expandablePosition is null");
		}
		else
		{
			// Only the same-folder and same-type branches use this child. The others need only the
			// position or nothing at all.
			final FileItem resultChild = getResultChild(tempPosition);
			switch (AppState.operation)
			{
			case 1:
				if (isAllGroups)
				{
					new ExceptNewestAllGroupsTask(this).execute();
				}
				else
				{
					new ExceptNewestCurrentGroupTask(this).execute();
				}
				break;
			case 2:
				if (isAllGroups)
				{
					new ExceptOldestAllGroupsTask(this).execute();
				}
				else
				{
					new ExceptOldestCurrentGroupTask(this).execute();
				}
				break;
			case 3:
				if (isAllGroups)
				{
					new ReselectAllGroupsTask(this).execute();
				}
				else
				{
					new ReselectCurrentGroupTask(this).execute();
				}
				break;
			case 4:
				// resultChild may be null if the stored position no longer points at a FileItem;
				// it is passed through unchanged.
				if (isAllGroups ? ResultAdapter.getInstance().selectSameFolder(resultChild) : ResultAdapter.getInstance().selectSameFolderInGroup(
						resultChild, tempPosition.groupIndex))
				{
					BubbleManager.showInfoMessage(this, getString(R.string.ERROR_SELECT_GROUP));
				}
				updateResultView();
				break;
			case 5:
				if (isAllGroups ? ResultAdapter.getInstance().selectSameType(resultChild) : ResultAdapter.getInstance().selectSameTypeInGroup(
						resultChild, tempPosition.groupIndex))
				{
					BubbleManager.showInfoMessage(this, getString(R.string.ERROR_SELECT_GROUP));
				}
				updateResultView();
				break;
			case 6:
				// Inverting needs no reference child, only the group index when it is limited to
				// one group.
				if (isAllGroups ? ResultAdapter.getInstance().invertSelection() : ResultAdapter.getInstance().invertSelectionInGroup(
						tempPosition.groupIndex))
				{
					BubbleManager.showInfoMessage(this, getString(R.string.ERROR_SELECT_GROUP));
				}
				updateResultView();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The target group comes from AppState.selectedPosition as it is at call time. A delete runs
	 * in DeleteGroupTask. A discard runs at once with a placeholder failure count of 0, which
	 * deleteOrDiscardGroup replaces with the adapter's own count.
	 */
	final void confirmRemoveResultGroup(final boolean shouldDelete)
	{
		final Position tempPosition = AppState.selectedPosition;
		if (tempPosition == null)
		{
			Log.e(logTag, "[confirmRemoveResultGroup] expandablePosition is null");
		}
		else if (shouldDelete)
		{
			new DeleteGroupTask(this, tempPosition.groupIndex).execute();
		}
		else
		{
			deleteOrDiscardGroup(shouldDelete, tempPosition.groupIndex, 0);
		}
	}

	/**
	 * Same split as confirmRemoveResultGroup for one child: a delete goes to DeleteChildTask and a
	 * discard runs inline.
	 */
	final void confirmRemoveResultChild(final boolean shouldDelete)
	{
		final Position tempPosition = AppState.selectedPosition;
		if (tempPosition == null)
		{
			Log.e(logTag, "[confirmRemoveResultChild] expandablePosition is null");
		}
		else if (shouldDelete)
		{
			new DeleteChildTask(this, tempPosition.groupIndex, tempPosition.childIndex).execute();
		}
		else
		{
			deleteOrDiscardChild(shouldDelete, tempPosition.groupIndex, tempPosition.childIndex, 0);
		}
	}

	final void disableButtonSwitch()
	{
		setButtonSwitchEnabled(false);
	}

	/**
	 * Same split for all checked files: a delete goes to DeleteSelectedTask and a discard runs
	 * inline through deleteOrDiscardSelected.
	 */
	final void confirmRemoveSelected(final boolean shouldDelete)
	{
		if (shouldDelete)
		{
			new DeleteSelectedTask(this).execute();
		}
		else
		{
			deleteOrDiscardSelected(shouldDelete, 0);
		}
	}

	/**
	 * The boolean from recount is the single switch for all result buttons and their labels. The
	 * nine counters are then read from the freshly recounted adapter, and all of them are skipped
	 * if any counter view is missing.
	 */
	final void updateResultView()
	{
		if ((mButtonGroupPrevious == null) || (mButtonGroupNext == null) || (mButtonDelete == null) || (mButtonExclude == null)
				|| (mTextDelete == null) || (mTextExclude == null))
		{
			Log.e(logTag,
					"[setResultButtonsEnabled] mButtonGroupPrevious or mButtonGroupNext or mButtonDeleteSelected or mButtonDiscardSelected or mTextDeleteSelected or mTextExcludeSelected is null");
		}
		else
		{
			// recount runs before any getter below, so every counter reflects the current check
			// and delete state.
			final boolean enabled = ResultAdapter.getInstance().recount();
			mButtonGroupPrevious.setEnabled(enabled);
			mButtonGroupNext.setEnabled(enabled);
			mButtonDelete.setEnabled(enabled);
			mButtonExclude.setEnabled(enabled);
			mTextDelete.setEnabled(enabled);
			mTextExclude.setEnabled(enabled);
			if ((mTextSelectedGroup == null) || (mTextSelectedFile == null) || (mTextSelectedSize == null) || (mTextDeletedGroup == null)
					|| (mTextDeletedFile == null) || (mTextDeletedSize == null) || (mTextRemainningGroup == null) || (mTextRemainningFile == null)
					|| (mTextRemainningSize == null))
			{
				Log.e(logTag,
						"[showResultStatus] mTextSelectedGroup or mTextSelectedFile or mTextSelectedSize or mTextDeletedGroup or mTextDeletedFile or mTextDeletedSize or mTextRemainningGroup or mTextRemainningFile or mTextRemainningSize is null");
			}
			else
			{
				mTextSelectedGroup.setText(FormatUtil.formatInt(ResultAdapter.getInstance().getCheckedGroupCount()));
				mTextSelectedFile.setText(FormatUtil.formatInt(ResultAdapter.getInstance().getCheckedCount()));
				mTextSelectedSize.setText(FormatUtil.formatFileSize(this, ResultAdapter.getInstance().getCheckedBytes()));
				mTextDeletedGroup.setText(FormatUtil.formatInt(ResultAdapter.getInstance().getDeletedGroups()));
				mTextDeletedFile.setText(FormatUtil.formatInt(ResultAdapter.getInstance().getDeletedFiles()));
				mTextDeletedSize.setText(FormatUtil.formatFileSize(this, ResultAdapter.getInstance().getDeletedBytes()));
				// The remaining figures come from the groups, files and bytes still in the adapter
				// after deletes and discards.
				mTextRemainningGroup.setText(FormatUtil.formatInt(ResultAdapter.getInstance().getGroupSize()));
				mTextRemainningFile.setText(FormatUtil.formatInt(ResultAdapter.getInstance().getFileCount()));
				mTextRemainningSize.setText(FormatUtil.formatFileSize(this, ResultAdapter.getInstance().getTotalBytes()));
			}
		}
	}

	/**
	 * An empty folder list disables search and one-click but keeps settings usable. A non-empty
	 * list re-enables them and expands every folder group.
	 */
	final void refreshFolderList()
	{
		if (FolderAdapter.getInstance().isEmpty())
		{
			setSearchButtonsEnabled(false, false);
		}
		else
		{
			setSearchButtonsEnabled(true, false);

			Utils.expandAllGroups(mListFolder);
		}
	}

	/**
	 * Any open bubble is closed first. The popup is told which page is visible so it can offer the
	 * matching menu.
	 */
	final void showOptionMenu()
	{
		BubbleManager.hideBubble();

		MenuPopup.showMenu(this, mButtonMenu, isResultShowing());
	}

	/**
	 * When a bubble is open, a press only closes it and does not scroll, so it takes a second
	 * press to move.
	 */
	final void gotoPreviousGroup()
	{
		if (mListResult == null)
		{
			Log.e(logTag, "[gotoPreviousGroup] mResultListView is null");
		}
		else
		{
			final View child = mListResult.getChildAt(0);
			if (child == null)
			{
				Log.e(logTag, "[gotoPreviousGroup] child is null");
			}
			else if (BubbleManager.isBubbleVisible())
			{
				BubbleManager.hideBubble();
			}
			else
			{
				// the first visible row counts as "at the top" within a few pixels
				final boolean isListViewTop = (Math.abs(child.getTop() - mListResult.getListPaddingTop()) < 3);
				// With isListViewTop, a row top of 10 and a list top padding of 8 differ by 2,
				// which is under 3, so the list counts as at the top. The first visible flat
				// position is unpacked into group and child indexes, and the child index is -1
				// when that row is a group header.
				final long expandablePosition = mListResult.getExpandableListPosition(mListResult.getFirstVisiblePosition());
				final int firstGroupPosition = ExpandableListView.getPackedPositionGroup(expandablePosition);
				final int firstChildPosition = ExpandableListView.getPackedPositionChild(expandablePosition);
				Log.e(logTag, "[gotoPreviousGroup]  firstGroupPosition:" + firstGroupPosition + "  firstChildPosition:" + firstChildPosition
						+ "  isListViewTop:" + isListViewTop);
				// The adapter picks the previous checked group from where the list currently
				// starts, and the list jumps to it.
				mListResult.setSelectedGroup(ResultAdapter.getInstance().findPreviousCheckedGroup(firstGroupPosition, firstChildPosition, isListViewTop));
			}
		}
	}

	final void gotoNextGroup()
	{
		if (mListResult == null)
		{
			Log.e(logTag, "[gotoNextGroup] mResultListView is null");
		}
		else
		{
			// Uses the last laid-out row to measure the bottom edge, mirroring gotoPreviousGroup's
			// use of the first row.
			final View child = mListResult.getChildAt(mListResult.getChildCount() - 1);
			if (child == null)
			{
				Log.e(logTag, "[gotoNextGroup] child is null");
			}
			else if (BubbleManager.isBubbleVisible())
			{
				BubbleManager.hideBubble();
			}
			else
			{
				// the last visible row counts as "at the bottom" within a few pixels
				final boolean isListViewBottom = (Math.abs(child.getBottom() - (mListResult.getHeight() - mListResult.getListPaddingBottom())) < 3);
				// With isListViewBottom, a list 800 high with no bottom padding and a last row
				// ending at 798 differ by 2, so the list counts as at the bottom. The first and
				// last visible group indexes bound the search for the next checked group.
				final int firstGroupPosition = ExpandableListView.getPackedPositionGroup(mListResult.getExpandableListPosition(mListResult
						.getFirstVisiblePosition()));
				final int lastGroupPosition = ExpandableListView.getPackedPositionGroup(mListResult.getExpandableListPosition(mListResult
						.getLastVisiblePosition()));
				Log.e(logTag, "[gotoNextGroup]  firstGroupPosition:" + firstGroupPosition + "  lastGroupPosition:" + lastGroupPosition
						+ "  isListViewBottom:" + isListViewBottom);
				mListResult.setSelectedGroup(ResultAdapter.getInstance().findNextCheckedGroup(firstGroupPosition, lastGroupPosition, isListViewBottom));
			}
		}
	}

	/**
	 * Returns false when the flipper is missing, so callers then behave as if the folder page were
	 * shown.
	 */
	final boolean isResultShowing()
	{
		boolean retval = false;
		if (mFlipper == null)
		{
			Log.e(logTag, "[isResultShowing] mFlipper is null");
		}
		else
		{
			retval = (mFlipper.getDisplayedChild() == 1);
		}
		return (retval);
	}

	/**
	 * The label names the page the switch leads to next: "hide" while results are shown and "show"
	 * otherwise.
	 */
	private final void setButtonSwitchText()
	{
		if (mButtonSwitch == null)
		{
			Log.e(logTag, "[setButtonSwitchText] mButtonSwitch is null");
		}
		else
		{
			mButtonSwitch.setText(getString(isResultShowing() ? R.string.BUTTON_HIDE_RESULT : R.string.BUTTON_SHOW_RESULT));
		}
	}

	/**
	 * Works like toggleResultChild but across every group.
	 */
	final void toggleAllResult()
	{
		if (ResultAdapter.getInstance().toggleAll())
		{
			BubbleManager.showInfoMessage(this, getString(R.string.ERROR_SELECT_GROUP));
		}
		updateResultView();
	}

	/**
	 * Used after a search stops. It closes any bubble, re-enables the switch button and syncs its
	 * label with the visible page.
	 */
	final void resetSwitchState()
	{
		BubbleManager.hideBubble();

		setButtonSwitchEnabled(true);
		setButtonSwitchText();
	}

	/**
	 * Notifications are cancelled before finishing. The process is then killed, which also drops
	 * the static adapters and AppState. Any exception is ignored.
	 */
	final void quit()
	{
		Utils.cancelNotifications(this);
		try
		{
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch (final Exception e)
		{
			// ignored, the process is going away anyway
		}
	}

	/**
	 * Does nothing when no task exists. Clearing the reference after cancelling lets dialog 10 and
	 * dialog 37 see that no search is running.
	 */
	static void cancelSearchTask()
	{
		if (AppState.findTask != null)
		{
			AppState.findTask.cancelSearch();
			AppState.findTask = null;
		}
	}

	/* Public */

	public final void onSearchStarted()
	{
		// The groups are cleared with zeroed counters before the views are refreshed, so the
		// status rows show zeros during the search.
		ResultAdapter.getInstance().setGroups(null, 0, 0, 0).notifyDataSetChanged();

		setButtonSwitchEnabled(false);
		setSearchButtonsEnabled(false, true);
		updateResultView();

		// Dialog 10 is the search progress dialog. It is built only while AppState.findTask is
		// set, which startSearch ensures before the task executes.
		Utils.showDialog(this, 10);
		Utils.cancelNotifications(this);
	}

	/**
	 * Installs the groups, clears the finished task, flips to the result page with animation and
	 * restores the buttons. Dialogs 10 (progress) and 37 (cancel confirm) are dismissed in case
	 * either is still open. A notification then reports the group count and the duration.
	 */
	public final void onSearchFinished(final ArrayList someGroups, final long aDuration)
	{
		ResultAdapter.getInstance().setGroups(someGroups, 0, 0, 0).notifyDataSetChanged();

		cancelSearchTask();
		switchResult(false, true);

		setSearchButtonsEnabled(true, true);
		updateResultView();
		Utils.dismissDialog(this, 10);
		Utils.dismissDialog(this, 37);

		// The duration in milliseconds is rounded to the nearest second: 1499 gives 1, 1500 gives
		// 2, and a negative value gives 0. A null group list counts as 0 groups.
		final String message = FormatUtil.safeFormat(getString(R.string.NOTIFICATION_CONTENT), new Object[] {
				((someGroups == null) ? 0 : someGroups.size()), ((aDuration < 0) ? 0 : ((aDuration + 500) / 1000)) });
		Utils.showNotification(this, Main.class, message, getString(R.string.NOTIFICATION_TITLE), message);
	}

	/**
	 * Only the first message is shown, and any others are ignored.
	 */
	public final void setSearchStatus(final String[] someMessages)
	{
		if (mSearchProgressDialog == null)
		{
			Log.e(logTag, "[setSearchStatus] mSearchProgressDialog is null");
		}
		else if ((someMessages == null) || (someMessages.length == 0))
		{
			Log.e(logTag, "[setSearchStatus] message is null");
		}
		else
		{
			mSearchProgressDialog.setMessage(someMessages[0]);
		}
	}

	/**
	 * Returns null when collection throws, including when no find task is set, since that failure
	 * is caught too. The three flags default to true when never saved.
	 */
	public final ArrayList runSearch()
	{
		ArrayList retval = null;
		final SharedPreferences preferences = getSharedPreferences("perferences", 0);

		final boolean searchAll = preferences.getBoolean("PERFERENCES_CHECKED_SEARCH_ALL", true);
		final boolean searchHiddenFile = preferences.getBoolean("PERFERENCES_CHECKED_SEARCH_HIDDEN_FILE", true);
		final boolean searchHiddenFolder = preferences.getBoolean("PERFERENCES_CHECKED_SEARCH_HIDDEN_FOLDER", true);
		// A size bound that is absent or cannot be parsed becomes -1 through the fallback passed
		// to Utils.parseLong.
		long fileSizeFrom = Utils.parseLong(preferences.getString("PERFERENCES_FILE_SIZE_FROM", null), -1L);
		long fileSizeTo = Utils.parseLong(preferences.getString("PERFERENCES_FILE_SIZE_TO", null), -1L);
		Log.d(logTag, "searchAll: " + searchAll + "  searchHiddenFile: " + searchHiddenFile + "  searchHiddenFolder: " + searchHiddenFolder
				+ "  fileSizeFrom: " + fileSizeFrom + "  fileSizeTo: " + fileSizeTo);
		// A negative bound means no limit. The lower bound becomes 0 and the upper becomes
		// Long.MAX_VALUE, so with nothing saved every file size is searched.
		fileSizeFrom = ((fileSizeFrom < 0) ? 0 : fileSizeFrom);
		fileSizeTo = ((fileSizeTo < 0) ? Long.MAX_VALUE : fileSizeTo);
		final FindOptions findOptions = new FindOptions(searchAll, searchHiddenFile, searchHiddenFolder, fileSizeFrom, fileSizeTo);
		try
		{
			retval = AppState.findTask.collectDuplicates(FolderAdapter.getInstance().getFolders(), findOptions);
		}
		catch (final Exception e)
		{
			Log.e(logTag, "[setSearchRunning]", e);
		}
		return (retval);
	}

	/**
	 * Unlike onSearchFinished, the result is left as onSearchStarted cleared it and the page is
	 * not switched. Only the buttons and dialogs are restored.
	 */
	public final void onSearchStopped()
	{
		cancelSearchTask();
		resetSwitchState();
		setSearchButtonsEnabled(true, true);
		updateResultView();

		Utils.dismissDialog(this, 10);
		Utils.dismissDialog(this, 37);
	}

	/**
	 * runOnUiThread runs the scan at once when called on the UI thread and otherwise posts it
	 * there.
	 */
	public final void rescanFolders()
	{
		runOnUiThread(new ScanRunnable(this));
	}

	/**
	 * An empty result is refused with an error and never written, so an earlier save is not
	 * overwritten with nothing.
	 */
	public final void saveResult()
	{
		if (ResultAdapter.getInstance().isEmpty())
		{
			BubbleManager.showErrorMessage(this, getString(R.string.ERROR_CANNOT_SAVE_EMPTY_RESULT));
		}
		else
		{
			new ResultSaveTask(this).execute();
		}
	}

	/**
	 * Loading straight away happens only over an empty result. Otherwise dialog 38 confirms that
	 * the current result will be replaced.
	 */
	public final void loadResult()
	{
		if (ResultAdapter.getInstance().isEmpty())
		{
			new ResultLoadTask(this).execute();
		}
		else
		{
			Utils.showDialog(this, 38);
		}
	}

	/* Inherited */

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// Built before the lists, which route their touches through GestureTouchListener instances
		// tied to this activity.
		mGestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

		mFlipper = (ViewFlipper) findViewById(R.id.flipper_main);

		mButtonSwitch = (Button) findViewById(R.id.button_switch);
		mButtonSwitch.setOnClickListener(new SwitchClickListener(this));
		mButtonMenu = (ImageButton) findViewById(R.id.button_menu);
		mButtonMenu.setOnClickListener(new MenuClickListener(this));
		mButtonSearch = (ImageButton) findViewById(R.id.button_search);
		mButtonSearch.setOnClickListener(new SearchClickListener(this));
		mButtonOneClick = (ImageButton) findViewById(R.id.button_oneclick);
		mButtonOneClick.setOnClickListener(new OneClickListener(this));
		mButtonSetting = (ImageButton) findViewById(R.id.button_setting);
		mButtonSetting.setOnClickListener(new SettingClickListener(this));
		mButtonGroupPrevious = (ImageButton) findViewById(R.id.button_group_previous);
		mButtonGroupPrevious.setOnClickListener(new PreviousGroupClickListener(this));
		mButtonGroupNext = (ImageButton) findViewById(R.id.button_group_next);
		mButtonGroupNext.setOnClickListener(new NextGroupClickListener(this));
		mButtonDelete = (ImageButton) findViewById(R.id.button_delete);
		mButtonDelete.setOnClickListener(new DeleteClickListener(this));
		mButtonExclude = (ImageButton) findViewById(R.id.button_exclude);
		mButtonExclude.setOnClickListener(new ExcludeClickListener(this));

		mTextSearch = (TextView) findViewById(R.id.text_search);
		mTextOneClick = (TextView) findViewById(R.id.text_oneclick);
		mTextSetting = (TextView) findViewById(R.id.text_setting);
		mTextDelete = (TextView) findViewById(R.id.text_delete);
		mTextExclude = (TextView) findViewById(R.id.text_exclude);

		mListFolder = (ExpandableListView) findViewById(R.id.expandable_list_folder);
		mListFolder.setEmptyView(findViewById(R.id.text_folder_empty));
		// The setter returns the adapter itself, so the singleton is configured and attached in
		// one expression. A recreated activity reuses the same adapter and its data.
		mListFolder.setAdapter(FolderAdapter.getInstance().setCheckClickListener(new FolderSelectionClickListener(this)));
		mListFolder.setOnTouchListener(new GestureTouchListener(this));
		mListFolder.setOnChildClickListener(new FolderItemClickListener(this));
		mListFolder.setOnItemLongClickListener(new FolderItemLongClickListener(this));

		mListResult = (ExpandableListView) findViewById(R.id.expandable_list_result);
		mListResult.setEmptyView(findViewById(R.id.text_result_empty));
		// The group template string is handed to the result adapter for formatting the group
		// headers.
		mListResult.setAdapter(ResultAdapter.getInstance().setFormatAndListener(getString(R.string.RESULT_GROUP_TEMPLATE),
				new ResultSelectionClickListener(this)));
		mListResult.setOnTouchListener(new GestureTouchListener(this));
		mListResult.setOnChildClickListener(new ResultItemClickListener(this));
		mListResult.setOnItemLongClickListener(new ResultItemLongClickListener(this));

		mTextSelectedGroup = (TextView) findViewById(R.id.text_selected_group);
		mTextSelectedFile = (TextView) findViewById(R.id.text_selected_file);
		mTextSelectedSize = (TextView) findViewById(R.id.text_selected_size);
		mTextDeletedGroup = (TextView) findViewById(R.id.text_deleted_group);
		mTextDeletedFile = (TextView) findViewById(R.id.text_deleted_file);
		mTextDeletedSize = (TextView) findViewById(R.id.text_deleted_size);
		mTextRemainningGroup = (TextView) findViewById(R.id.text_remainning_group);
		mTextRemainningFile = (TextView) findViewById(R.id.text_remainning_file);
		mTextRemainningSize = (TextView) findViewById(R.id.text_remainning_size);

		// AppState.main is null only the first time this activity is created in the process.
		// Preferences and file-type filters are loaded only then. On later creations the singleton
		// adapters still hold their data, so only the folder list is refreshed.
		if (AppState.main == null)
		{
			// The folder rescan is requested before the file-type filters below are set. On the UI
			// thread it runs at once, so a scan that depends on those filters would see their
			// earlier state.
			rescanFolders();
			{
				final SharedPreferences preferences = getSharedPreferences("perferences", 0);
				FileTypes.configureImages(preferences.getBoolean("PERFERENCES_CHECKED_SEARCH_IMAGE", false));
				FileTypes.configureAudio(preferences.getBoolean("PERFERENCES_CHECKED_SEARCH_AUDIO", false));
				FileTypes.configureVideo(preferences.getBoolean("PERFERENCES_CHECKED_SEARCH_VIDEO", false));
				// When the include list was never saved under its own key, the value stored under
				// "PERFERENCES_EDIT_TEXT_TEXT" is used instead.
				final String include = preferences.getString("PERFERENCES_FILE_TYPE_INCLUDE",
						preferences.getString("PERFERENCES_EDIT_TEXT_TEXT", null));
				final String exclude = preferences.getString("PERFERENCES_FILE_TYPE_EXCLUDE", null);
				final boolean search = preferences.getBoolean("PERFERENCES_CHECKED_SEARCH_CUSTOM", false);
				FileTypes.configure(include, exclude, search);
			}
		}
		else
		{
			refreshFolderList();
		}

		// Set after the first-creation check, so that check sees the previous instance, or null in
		// a new process.
		AppState.main = this;

		// The ad setup and the bubble registration share one try, so an exception during ad setup
		// also skips registering the bubble manager.
		try
		{
			final com.google.ads.d chainedListener = new com.google.ads.d();
			mAdView = new AdView(this, com.google.ads.g.b, "YOUR_AD_PUBLISHER_ID");
			mAdView.a(chainedListener);
			((LinearLayout) findViewById(R.id.layout_content)).addView(mAdView);

			BubbleManager.registerBubbleManager(this, findViewById(R.id.layout_title_button));
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the dialog for a numeric id, or returns null when its precondition fails. Ids 10 to
	 * 14 are progress or wait dialogs, 21 to 26 are choosers and 30 to 39 are OK/Cancel confirms.
	 * Any open bubble is hidden before a dialog is built. Choosers that need a target read
	 * AppState.selectedPosition at build time.
	 */
	@Override
	public final Dialog onCreateDialog(final int anID)
	{
		Dialog dialog = null;

		BubbleManager.hideBubble();

		switch (anID)
		{
		case 1:
			dialog = new SearchSettingsDialog(this);
			break;
		case 2:
			dialog = new HelpDialog(this);
			break;

		// Progress Dialog
		case 10:
			// Cleared first so a failed build leaves the field null rather than pointing at an
			// older dialog.
			mSearchProgressDialog = null;
			if (AppState.findTask == null)
			{
				Log.e(logTag, "[createProgressSearchDialog] findTask is null");
			}
			else
			{
				// The dialog starts with the find task's own progress text. Later text comes in
				// through setSearchStatus.
				mSearchProgressDialog = new MessageDialog(this, 10, AppState.findTask.getProgressText());
				mSearchProgressDialog.setOnKeyListener(new BackKeyListener(this));
			}
			dialog = mSearchProgressDialog;
			break;
		case 11:
			dialog = new MessageDialog(this, 11, getString(R.string.DIALOG_PROGRESS_SAVE_RESULT_PROMPT));
			break;
		case 12:
			dialog = new MessageDialog(this, 12, getString(R.string.DIALOG_PROGRESS_LOAD_RESULT_PROMPT));
			break;
		case 13:
			// Cleared for the same reason as mSearchProgressDialog. An empty result leaves it
			// null, and updateDeleteView then stops the delete.
			mDeleteProgressDialog = null;
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createProgressDeleteSelectedDialog] result is empty");
			}
			else
			{
				final ProgressBarDialog progress = new ProgressBarDialog(this);
				progress.setCancelable(true);
				progress.setOnCancelListener(new CancelListener(this));
				mDeleteProgressDialog = progress;
				dialog = progress;
			}
			break;
		case 14:
			dialog = new MessageDialog(this, 14, getString(R.string.DIALOG_PROGRESS_WAITING_PROMPT));
			break;
		// Id 20 builds nothing and returns null.
		case 20:
			break;

		// Operation Menu
		case 24:
			// The one-click chooser needs no selected position and always offers the two
			// except-newest and except-oldest actions.
			final ArrayList oneAbles = new ArrayList();
			oneAbles.add(new ActionItem(getString(R.string.DIALOG_OPTION_ONE_CLICK_EXCEPT_NEWEST), new OneClickExceptNewestAction(this)));
			oneAbles.add(new ActionItem(getString(R.string.DIALOG_OPTION_ONE_CLICK_EXCEPT_OLDEST), new OneClickExceptOldestAction(this)));
			dialog = createOptionDialog(24, getString(R.string.DIALOG_OPTION_ONE_CLICK_TITLE),
					getString(R.string.DIALOG_OPTION_ONE_CLICK_PROMPT), oneAbles);
			break;
		case 21:
			if (FolderAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createOptionFolderChildDialog] folder is empty");
			}
			else
			{
				// The target is whatever AppState.selectedPosition held when the dialog was
				// built, and the select/unselect labels reflect the state at that moment.
				final Position tempPosition = AppState.selectedPosition;
				// The labels below are picked from the check state at build time: select or
				// unselect for this folder, and select all or unselect all for the list.
				if (tempPosition == null)
				{
					Log.e(logTag, "[createOptionFolderChildDialog] expandablePosition is null");
				}
				else
				{
					final FileEntry folderChild = getFolderChild(tempPosition);
					if (folderChild == null)
					{
						Log.e(logTag, "[createOptionFolderChildDialog] folderChild is null");
					}
					else
					{
						final ArrayList actions = new ArrayList();
						actions.add(new ActionItem(getString(folderChild.isChecked() ? R.string.DIALOG_OPTION_FOLDER_CHILD_UNSELECT
								: R.string.DIALOG_OPTION_FOLDER_CHILD_SELECT), new ToggleFolderChildRunnable(this, tempPosition)));
						actions
								.add(new ActionItem(
										getString(FolderAdapter.getInstance().allChecked() ? R.string.DIALOG_OPTION_FOLDER_CHILD_UNSELECT_ALL
												: R.string.DIALOG_OPTION_FOLDER_CHILD_SELECT_ALL), new ToggleAllRunnable(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_FOLDER_CHILD_UNSELECT_HIDDEN), new UncheckHiddenRunnable(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_FOLDER_CHILD_UNSELECT_EMPTY), new UncheckEmptyRunnable(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_FOLDER_CHILD_INVERT), new InvertSelectionRunnable(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_FOLDER_CHILD_SAVE_CURRENT), new SaveSelectionRunnable(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_FOLDER_CHILD_RESTORE_PREVIOUS), new RestoreSelectionRunnable(this)));
						dialog = createOptionDialog(21, getString(R.string.DIALOG_OPTION_FOLDER_CHILD_TITLE), null, actions);
					}
				}
			}
			break;
		case 22:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createOptionResultGroupDialog] result is empty");
			}
			else
			{
				final Position tempPosition = AppState.selectedPosition;
				if (tempPosition == null)
				{
					Log.e(logTag, "[createOptionResultGroupDialog] expandablePosition is null");
				}
				else
				{
					final SizedItem resultGroup = getResultGroup(tempPosition);
					if (resultGroup == null)
					{
						Log.e(logTag, "[createOptionResultGroupDialog] resultGroup is null");
					}
					else
					{
						final ArrayList actions = new ArrayList();
						actions.add(new ActionItem(getString(resultGroup.isChecked() ? R.string.DIALOG_OPTION_RESULT_GROUP_UNSELECT
								: R.string.DIALOG_OPTION_RESULT_GROUP_SELECT), new ToggleResultGroupRunnable(this, resultGroup)));
						// The expand or collapse label is read from the live result list, because
						// expansion state is kept in the view rather than in the group object.
						actions
								.add(new ActionItem(getString(ResultAdapter.getInstance().isGroupExpandedAt(mListResult, tempPosition.groupIndex)
										? R.string.DIALOG_OPTION_RESULT_GROUP_COLLAPSE : R.string.DIALOG_OPTION_RESULT_GROUP_EXPAND),
										new ToggleGroupExpansionRunnable(this, tempPosition)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_GROUP_DELETE), new ConfirmDeleteGroupRunnable(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_GROUP_DISCARD), new ConfirmDiscardGroupRunnable(this)));
						actions.add(new ActionItem(getString(ResultAdapter.getInstance().isAllChecked() ? R.string.DIALOG_OPTION_RESULT_GROUP_UNSELECT_ALL
								: R.string.DIALOG_OPTION_RESULT_GROUP_SELECT_ALL), new ToggleAllResultRunnable(this)));
						actions.add(new ActionItem(getString(ResultAdapter.getInstance().isAllGroupsExpanded(mListResult) ? R.string.DIALOG_OPTION_RESULT_GROUP_COLLAPSE_ALL
								: R.string.DIALOG_OPTION_RESULT_GROUP_EXPAND_ALL), new ToggleAllExpansionRunnable(this, tempPosition)));
						dialog = createOptionDialog(22, getString(R.string.DIALOG_OPTION_RESULT_GROUP_TITLE), null, actions);
					}
				}
			}
			break;
		case 23:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createOptionResultChildDialog] result is empty");
			}
			else
			{
				final Position tempPosition = AppState.selectedPosition;
				if (tempPosition == null)
				{
					Log.e(logTag, "[createOptionResultChildDialog] expandablePosition is null");
				}
				else
				{
					final FileItem resultChild = getResultChild(tempPosition);
					if (resultChild == null)
					{
						Log.e(logTag, "[createOptionResultChildDialog] resultChild is null");
					}
					else
					{
						final ArrayList actions = new ArrayList();
						actions.add(new ActionItem(getString(resultChild.isChecked() ? R.string.DIALOG_OPTION_RESULT_CHILD_UNSELECT
								: R.string.DIALOG_OPTION_RESULT_CHILD_SELECT), new ToggleResultChildRunnable(this, tempPosition)));
						// The open action keeps the FileItem object itself, while the toggle
						// action above keeps the position.
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_CHILD_OPEN), new OpenFileRunnable(this, resultChild)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_CHILD_OPEN_AS), new ShowOpenAsRunnable(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_CHILD_DELETE), new ConfirmDeleteChildRunnable(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_CHILD_DISCARD), new ResultChildDiscardAction(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_CHILD_EXCEPT_NEWEST), new ExceptNewestAction(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_CHILD_EXCEPT_OLDEST), new ExceptOldestAction(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_CHILD_SAME_FOLDER), new SameFolderAction(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_CHILD_SAME_TYPE), new SameTypeAction(this)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_RESULT_CHILD_INVERT), new InvertChildAction(this)));
						dialog = createOptionDialog(23, getString(R.string.DIALOG_OPTION_RESULT_CHILD_TITLE), null, actions);
					}
				}
			}
			break;
		case 25:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createOptionApplyOperationDialog] result is empty");
			}
			else
			{
				final ArrayList actions = new ArrayList();
				actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_APPLY_OPERATION_ALL_GROUPS), new ApplyAllGroupsAction(this)));
				actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_APPLY_OPERATION_CURRENT_GROUP), new ApplyCurrentGroupAction(this)));
				dialog = createOptionDialog(25, getString(R.string.DIALOG_OPTION_APPLY_OPERATION_TITLE),
						getString(R.string.DIALOG_OPTION_APPLY_OPERATION_PROMPT), actions);
			}
			break;
		case 26:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createOptionOpenFileAsDialog] result is empty");
			}
			else
			{
				final Position tempPosition = AppState.selectedPosition;
				if (tempPosition == null)
				{
					Log.e(logTag, "[createOptionOpenFileAsDialog] expandablePosition is null");
				}
				else
				{
					final FileItem resultChild = getResultChild(tempPosition);
					if (resultChild == null)
					{
						Log.e(logTag, "[createOptionOpenFileAsDialog] resultChild is null");
					}
					else
					{
						final ArrayList actions = new ArrayList();
						// Each action gets the same file. Only the type label chosen differs, and
						// it is later passed to openResultChildContent as the MIME type.
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_OPEN_FILE_AS_IMAGE), new OpenAsImageAction(this, resultChild)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_OPEN_FILE_AS_AUDIO), new OpenAsAudioAction(this, resultChild)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_OPEN_FILE_AS_VIDEO), new OpenAsVideoAction(this, resultChild)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_OPEN_FILE_AS_TEXT), new OpenAsTextAction(this, resultChild)));
						actions.add(new ActionItem(getString(R.string.DIALOG_OPTION_OPEN_FILE_AS_OTHERS), new OpenAsOtherAction(this, resultChild)));
						dialog = createOptionDialog(26, getString(R.string.DIALOG_OPTION_OPEN_FILE_AS_TITLE), null, actions);
					}
				}
			}
			break;

		// Confirm Dialog
		case 30:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createConfirmDeleteGroupDialog] result is empty");
			}
			else
			{
				// Confirm ids 30 to 36 need a non-empty result, 37 needs a running find task, and
				// 38 and 39 are always built.
				dialog = createConfirmDialog(30, R.string.DIALOG_CONFIRM_DELETE_TITLE, R.string.DIALOG_CONFIRM_DELETE_GROUP,
						new DeleteGroupConfirm(this));
			}
			break;
		case 31:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createConfirmDiscardGroupDialog] result is empty");
			}
			else
			{
				dialog = createConfirmDialog(31, R.string.DIALOG_CONFIRM_DISCARD_TITLE, R.string.DIALOG_CONFIRM_DISCARD_GROUP,
						new DiscardGroupConfirm(this));
			}
			break;
		case 32:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createConfirmDeleteChildDialog] result is empty");
			}
			else
			{
				dialog = createConfirmDialog(32, R.string.DIALOG_CONFIRM_DELETE_TITLE, R.string.DIALOG_CONFIRM_DELETE_CHILD,
						new DeleteChildConfirm(this));
			}
			break;
		case 33:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createConfirmDiscardChildDialog] result is empty");
			}
			else
			{
				dialog = createConfirmDialog(33, R.string.DIALOG_CONFIRM_DISCARD_TITLE, R.string.DIALOG_CONFIRM_DISCARD_CHILD,
						new DiscardChildConfirm(this));
			}
			break;
		case 34:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createConfirmDeleteSelectedDialog] result is empty");
			}
			else
			{
				dialog = createConfirmDialog(34, R.string.DIALOG_CONFIRM_DELETE_TITLE, R.string.DIALOG_CONFIRM_DELETE_SELECTED,
						new DeleteSelectedConfirm(this));
			}
			break;
		case 35:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createConfirmDiscardSelectedDialog] result is empty");
			}
			else
			{
				dialog = createConfirmDialog(35, R.string.DIALOG_CONFIRM_DISCARD_TITLE, R.string.DIALOG_CONFIRM_DISCARD_SELECTED,
						new DiscardSelectedConfirm(this));
			}
			break;
		case 36:
			if (ResultAdapter.getInstance().isEmpty())
			{
				Log.e(logTag, "[createConfirmSearchDialog] result is empty");
			}
			else
			{
				dialog = createConfirmDialog(36, R.string.DIALOG_CONFIRM_SEARCH_TITLE, R.string.DIALOG_CONFIRM_SEARCH_PROMPT,
						new SearchConfirm(this));
			}
			break;
		case 37:
			if (AppState.findTask == null)
			{
				Log.e(logTag, "[createConfirmCancelSearchDialog] findTask is null");
			}
			else
			{
				dialog = createConfirmDialog(37, R.string.DIALOG_CONFIRM_CANCEL_SEARCH_TITLE, R.string.DIALOG_CONFIRM_CANCEL_SEARCH_PROMPT,
						new CancelSearchConfirm(this));
			}
			break;
		case 38:
			dialog = createConfirmDialog(38, R.string.DIALOG_CONFIRM_LOAD_RESULT_TITLE, R.string.DIALOG_CONFIRM_LOAD_RESULT_PROMPT,
					new LoadResultConfirm(this));
			break;
		case 39:
			dialog = createConfirmDialog(39, R.string.DIALOG_CONFIRM_QUIT_TITLE, R.string.DIALOG_CONFIRM_QUIT_PROMPT, new QuitConfirm(this));
			break;
		default:
			// An unknown id is logged and yields null.
			Log.e(logTag, "[onCreateDialog] Unsupport dialog type: " + anID);
			break;
		}
		return (dialog);
	}

	/**
	 * The cleanup is wrapped so that super.onDestroy always runs last, even when the ad view or
	 * the bubble manager throws.
	 */
	@Override
	public final void onDestroy()
	{
		try
		{
			if (mAdView != null)
			{
				mAdView.a();
			}
			BubbleManager.unregisterBubbleManager();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * The menu key opens the popup unless it is already showing and is consumed either way. Back
	 * is consumed only while a bubble is open (it closes the bubble) or the result page is shown
	 * (it flips to the folders). Every other key, including back on the folder page, goes to the
	 * default handler.
	 */
	@Override
	public final boolean onKeyDown(final int aKeyCode, final KeyEvent event)
	{
		boolean retval = false;
		if (Utils.isMenuKey(aKeyCode) && Utils.isMenuEvent(event))
		{
			if (!MenuPopup.isMenuShowing())
			{
				showOptionMenu();
			}
			retval = true;
		}
		else if (Utils.isBackKey(aKeyCode) && (BubbleManager.isBubbleVisible() || isResultShowing()))
		{
			if (BubbleManager.isBubbleVisible())
			{
				BubbleManager.hideBubble();
			}
			else if (isResultShowing())
			{
				switchResult(true, true);
			}
			retval = true;
		}
		else
		{
			retval = super.onKeyDown(aKeyCode, event);
		}
		return (retval);
	}

	/**
	 * The page flag is stored only when there is a result. With an empty result the earlier flag
	 * stays in preferences. commit writes the flag to storage before returning.
	 */
	@Override
	public final void onPause()
	{
		Log.d(logTag, "[onPause] " + hashCode());
		super.onPause();

		// saveResultStatus
		if (ResultAdapter.getInstance().isEmpty())
		{
			Log.e(logTag, "[saveResultStatus] result is empty");
		}
		else
		{
			final SharedPreferences.Editor preferences = getSharedPreferences("perferences", 0).edit();
			preferences.putBoolean("PERFERENCES_RESULT_SHOWING", isResultShowing());
			preferences.commit();
		}
	}

	/**
	 * With a result present, the saved page is restored without animation and the switch label is
	 * synced. The status view is refreshed in every case.
	 */
	@Override
	public final void onResume()
	{
		Log.d(logTag, "[onResume] " + hashCode());
		super.onResume();

		// restoreResultStatus
		if (ResultAdapter.getInstance().isEmpty())
		{
			Log.e(logTag, "[restoreResultStatus] result is empty");
		}
		else if (mFlipper == null)
		{
			Log.e(logTag, "[restoreResultStatus] mFlipper is null");
		}
		else
		{
			final SharedPreferences preferences = getSharedPreferences("perferences", 0);
			// The result page is shown when it is already visible or the saved flag says so, and
			// the folder page otherwise. For example, a saved flag of true with the folders
			// visible flips to the results, and false with the folders visible stays on the
			// folders.
			switchResult(isResultShowing() || preferences.getBoolean("PERFERENCES_RESULT_SHOWING", false) ? false : true, false);
			setButtonSwitchText();
		}

		// updateView
		updateResultView();
	}

	/**
	 * Touches that reach the activity itself go to the swipe detector. They are reported as
	 * unhandled only when the detector does not exist yet.
	 */
	@Override
	public final boolean onTouchEvent(final MotionEvent event)
	{
		return ((mGestureDetector == null) ? false : mGestureDetector.onTouchEvent(event));
	}
}
