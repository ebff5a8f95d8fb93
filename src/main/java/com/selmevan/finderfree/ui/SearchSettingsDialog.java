/*
 * Builds a search settings dialog. It restores type filters, hidden-file switches and a file size
 * range from shared preferences, keeps the widgets consistent while the user edits them, and on
 * cancel saves them and applies the type choices to FileTypes. initContent finds the views and
 * attaches listener objects that call back into the static helpers here, passing this dialog. The
 * All box and the four type boxes are tied together: ticking All disables the type filters, and
 * leaving every type unticked ticks All. The size edits, the chooser button and fileSizeIndex are
 * kept in step by normalizeFileSizeRange and setEditAndButtonFileSizeText, which match the edits
 * against the predefined ranges in fileSizeItems.
 */
package com.selmevan.finderfree.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Editable;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selmevan.finderfree.R;
import com.selmevan.finderfree.folder.FileTypes;
import com.selmevan.finderfree.util.FormatUtil;
import com.selmevan.finderfree.util.Utils;

import java.util.ArrayList;

public class SearchSettingsDialog extends WindowDialog {

	static final String TAG = SearchSettingsDialog.class.getSimpleName();

	/**
	 * Index of the customize entry, which is the seventh item added to fileSizeItems. Its bounds
	 * are -1 and -1, so it also matches two empty size edits.
	 */
	private static final int CUSTOM_FILE_SIZE_INDEX = 6;

	/**
	 * Type filter boxes. SearchTypeCheckListener is attached to each one, and
	 * SearchAllCheckListener disables all of them while All is ticked.
	 */
	CheckBox searchImageCheckBox;
	CheckBox searchAudioCheckBox;
	CheckBox searchVideoCheckBox;
	CheckBox searchCustomCheckBox;

	private CheckBox searchAllCheckBox;

	/**
	 * Custom include and exclude patterns. When both are blank the custom box is unticked, and on
	 * cancel their text goes to FileTypes.configure.
	 */
	EditText customIncludeEdit;
	EditText customExcludeEdit;

	private TextView sizeFromLabel;
	private TextView sizeToLabel;

	private CheckBox searchHiddenFileCheckBox;
	private CheckBox searchHiddenFolderCheckBox;

	/**
	 * Raw list of NamedRange entries in chooser order; an index into it is the size selection.
	 */
	final ArrayList fileSizeItems;
	/**
	 * Position of the selected entry in fileSizeItems. It is shown on fileSizeButton and
	 * preselected in the chooser.
	 */
	int fileSizeIndex;

	Button fileSizeButton;
	EditText sizeFromEdit;
	EditText sizeToEdit;

	/**
	 * The chooser last opened by showFileSizeChooser, kept so closeFileSizeChooser can cancel it;
	 * it is null until the first open.
	 */
	CommonDialog fileSizeDialog;

	/**
	 * Builds the size list, restores saved state into the widgets, then reconciles that state. The
	 * widget fields are assigned only in initContent and have no initializers, so a value assigned
	 * during the super call survives it; if they are still null here, the restore step only logs.
	 */
	public SearchSettingsDialog(Context context) {
		super(context, R.layout.dialog_setting,
				context.getString(R.string.DIALOG_SETTING_TITLE),
				1);
		fileSizeItems = new ArrayList();
		fileSizeIndex = CUSTOM_FILE_SIZE_INDEX;
		if (context == null) {
			Log.e(TAG, "[createFileSizeList] context is null");
		} else {
			fileSizeItems.clear();
			// Bounds in bytes: no limit 0 to 999999999999, empty 0 to 0, tiny 0 to 16384, small
			// 16384 to 1048576, medium 1048576 to 67108864, large 67108864 to 536870912, customize
			// -1 to -1.
			fileSizeItems.add(createLimitItem(context, R.string.FILE_SIZE_NO,
					0L, 999999999999L));
			fileSizeItems.add(createLimitItem(context,
					R.string.FILE_SIZE_EMPTY, 0, 0));
			fileSizeItems.add(createLimitItem(context,
					R.string.FILE_SIZE_TINY, 0, 0x4000));
			fileSizeItems.add(createLimitItem(context,
					R.string.FILE_SIZE_SMALL, 0x4000, 0x100000));
			fileSizeItems.add(createLimitItem(context,
					R.string.FILE_SIZE_MEDIUM, 0x100000, 0x4000000));
			fileSizeItems.add(createLimitItem(context,
					R.string.FILE_SIZE_LARGE, 0x4000000, 0x20000000));
			fileSizeItems.add(createLimitItem(context,
					R.string.FILE_SIZE_CUSTOMIZE, -1, -1));
		}
			
		if (customIncludeEdit == null || customExcludeEdit == null
				|| sizeFromEdit == null || sizeToEdit == null
				|| searchHiddenFileCheckBox == null
				|| searchHiddenFolderCheckBox == null
				|| searchCustomCheckBox == null || searchVideoCheckBox == null
				|| searchAudioCheckBox == null || searchImageCheckBox == null
				|| searchAllCheckBox == null) {
			Log
					.e(TAG,
							"[restorePreferences] mEditCustomInclude or mEditCustomExclude or mEditSizeFrom or "
									+ "mEditSizeTo or mCheckSearchHiddenFile or mCheckSearchHiddenFolder or mCheckSearchCustom or "
									+ "mCheckSearchVideo or mCheckSearchAudio or mCheckSearchImage or mCheckSearchAll is null");
		} else {
			Context c = getContext();
			if (c == null) {
				Log.e(TAG, "[restorePreferences] context is null");
			} else {
				// Uses the same file name and keys as the save in cancel, so a change to one must
				// be made in both. A missing string gives null, which leaves the edit empty. With
				// nothing stored, hidden file and hidden folder are on, All is on and every type
				// is off.
				SharedPreferences sp = c.getSharedPreferences("perferences",
						Context.MODE_PRIVATE);
				customIncludeEdit
						.setText(sp
								.getString(
										"PERFERENCES_FILE_TYPE_INCLUDE",
										null));
				customExcludeEdit.setText(sp
						.getString(
								"PERFERENCES_FILE_TYPE_EXCLUDE",
								null));
				sizeFromEdit
						.setText(sp
								.getString(
										"PERFERENCES_FILE_SIZE_FROM",
										null));
				sizeToEdit
						.setText(sp
								.getString(
										"PERFERENCES_FILE_SIZE_TO",
										null));
				searchHiddenFileCheckBox
						.setChecked(sp
								.getBoolean(
										"PERFERENCES_CHECKED_SEARCH_HIDDEN_FILE",
										true));
				searchHiddenFolderCheckBox
						.setChecked(sp
								.getBoolean(
										"PERFERENCES_CHECKED_SEARCH_HIDDEN_FOLDER",
										true));
				// setChecked fires the listeners from initContent when the state changes.
				// Unticking a type here can therefore tick All, and All, restored last, decides
				// whether the type filters are enabled.
				searchCustomCheckBox
						.setChecked(sp
								.getBoolean(
										"PERFERENCES_CHECKED_SEARCH_CUSTOM",
										false));
				searchVideoCheckBox
						.setChecked(sp
								.getBoolean(
										"PERFERENCES_CHECKED_SEARCH_VIDEO",
										false));
				searchAudioCheckBox
						.setChecked(sp
								.getBoolean(
										"PERFERENCES_CHECKED_SEARCH_AUDIO",
										false));
				searchImageCheckBox
						.setChecked(sp
								.getBoolean(
										"PERFERENCES_CHECKED_SEARCH_IMAGE",
										false));
				searchAllCheckBox
						.setChecked(sp
								.getBoolean(
										"PERFERENCES_CHECKED_SEARCH_ALL",
										true));
			}
		}
			
		// Drops the custom tick if its edits are blank, ticks All if no type is left, then swaps
		// reversed bounds and picks the matching size item.
		uncheckSearchCustomIfEmpty();
		setCheckSearchAllChecked(false);
		normalizeFileSizeRange(true);
	}

	/**
	 * Returns null without a context. Otherwise it returns a range whose label is the resource
	 * string formatted with min and max as file sizes.
	 */
	private final NamedRange createLimitItem(Context context, int resid,
			long min, long max) {
		NamedRange node;
		if (context == null) {
			Log.e(TAG, "[createLimitItem] context is null");
			node = null;
		} else {
			node = new NamedRange(FormatUtil.safeFormat(context
							.getString(resid), FormatUtil.formatFileSize(
										context, min), FormatUtil
										.formatFileSize(context, max)),
							min, max);
		}
		return node;
	}

	private final void uncheckSearchCustomIfEmpty() {
		// the custom edit text are all empty, check state set to false
		if (customIncludeEdit == null || customExcludeEdit == null
				|| searchCustomCheckBox == null) {
			Log
					.e(TAG,
							"[setCheckSearchCustomChecked] mEditCustomInclude or mEditCustomExclude or mCheckSearchCustom is null");
		} else {
			final String includeText = customIncludeEdit.getText().toString();
			final String excludeText = customExcludeEdit.getText().toString();
			// Whitespace-only text counts as empty. Unticking fires the type listener, which may
			// then tick All.
			if ((includeText == null || includeText.trim().length() == 0)
					&& (excludeText == null || excludeText.trim().length() == 0)) {
				searchCustomCheckBox.setChecked(false);
			}
		}
	}

	/**
	 * Ticks the custom box. The type listener then receives true, which leaves All untouched.
	 */
	static void checkSearchCustom(SearchSettingsDialog dialog) {
		if (dialog.searchCustomCheckBox == null) {
			Log.e(TAG, "[checkSearchCustom] mCheckSearchCustom is null");
		} else {
			dialog.searchCustomCheckBox.setChecked(true);
		}
	}

	/**
	 * Applies the predefined range at index. An index out of range, or one pointing at the
	 * customize item, selects customize and clears both edits. setText fires the
	 * SizeLabelWatchers added in initContent.
	 */
	static void setEditAndButtonFileSizeText(SearchSettingsDialog dialog,
			int index) {
		if (dialog.fileSizeButton == null || dialog.sizeFromEdit == null
				|| dialog.sizeToEdit == null) {
			Log.e(TAG, "[setEditAndButtonFileSizeText] mButtonFileSize or "
					+ "mEditSizeFrom or mEditSizeTo is null");
			return;
		}
		if (index >= 0 && index < dialog.fileSizeItems.size()) {
			NamedRange item = (NamedRange) dialog.fileSizeItems.get(index);
			// Only the customize entry has negative bounds, so it drops to the fallback. For
			// example, index 3 writes 16384 and 1048576 into the edits.
			if (item.min > -1 && item.max > -1) {
				dialog.fileSizeIndex = index;
				dialog.fileSizeButton.setText(item.label);
				dialog.sizeFromEdit.setText(String.valueOf(item.min));
				dialog.sizeToEdit.setText(String.valueOf(item.max));
				return;
			}
		}
		// not a predefined range, fall back to the customize item
		dialog.fileSizeIndex = CUSTOM_FILE_SIZE_INDEX;
		dialog.fileSizeButton
				.setText(((NamedRange) dialog.fileSizeItems.get(CUSTOM_FILE_SIZE_INDEX)).label);
		dialog.sizeFromEdit.setText(null);
		dialog.sizeToEdit.setText(null);
	}

	/**
	 * Fills the label from its format string, with the edit's number shown through
	 * FormatUtil.formatFileSize. Empty or non-numeric text makes Long.parseLong throw, and the
	 * label then gets the format with an empty value.
	 */
	static void updateSizeLabel(SearchSettingsDialog dialog,
			TextView label, int formatResId, Editable editable) {
		if (label == null || editable == null) {
			Log.e(TAG, "[updateSizeLabel] textView or editable is null");
		} else {
			Context c = dialog.getContext();
			if (c == null) {
				Log.e(TAG, "[updateSizeLabel] context is null");
			} else {
				String format = c.getString(formatResId);
				try {
					label.setText(FormatUtil.safeFormat(format, FormatUtil
							.formatFileSize(c, Long.parseLong(editable.toString()))));
				} catch (Exception e) {
					label.setText(FormatUtil.safeFormat(format, ""));
				}
			}
		}
	}

	/**
	 * Called with the inverse of All's state. cancel counts a disabled box as off, so ticking All
	 * turns every type filter off for FileTypes without clearing the ticks.
	 */
	static void setTypeFiltersEnabled(SearchSettingsDialog dialog,
			boolean enabled) {
		if (dialog.searchImageCheckBox == null || dialog.searchAudioCheckBox == null
				|| dialog.searchVideoCheckBox == null
				|| dialog.searchCustomCheckBox == null
				|| dialog.customIncludeEdit == null
				|| dialog.customExcludeEdit == null) {
			Log.e(TAG, "[setTypeFiltersEnabled] mCheckSearchImage or "
					+ "mCheckSearchAudio or mCheckSearchVideo or "
					+ "mCheckSearchCustom or mEditCustomInclude or "
					+ "mEditCustomExclude is null");
		} else {
			dialog.searchImageCheckBox.setEnabled(enabled);
			dialog.searchAudioCheckBox.setEnabled(enabled);
			dialog.searchVideoCheckBox.setEnabled(enabled);
			dialog.searchCustomCheckBox.setEnabled(enabled);
			Utils.setEditTextEnabled(dialog.customIncludeEdit, enabled);
			Utils.setEditTextEnabled(dialog.customExcludeEdit, enabled);
		}
	}

	/**
	 * Acts only when typeChecked is false. updateCheckSearchAll passes the type box's new state, so
	 * ticking a type does nothing here and unticking one may re-check All.
	 */
	private final void setCheckSearchAllChecked(boolean typeChecked) {
		if (!typeChecked) {
			if (searchImageCheckBox == null
					|| searchAudioCheckBox == null
					|| searchVideoCheckBox == null
					|| searchCustomCheckBox == null || searchAllCheckBox == null) {
				Log.e(TAG, "[setCheckSearchAllChecked] mCheckSearchImage or "
						+ "mCheckSearchAudio or mCheckSearchVideo or "
						+ "mCheckSearchCustom or mCheckSearchAll is null");
			} else {
				if (!searchImageCheckBox.isChecked()
						&& !searchAudioCheckBox.isChecked()
						&& !searchVideoCheckBox.isChecked()
						&& !searchCustomCheckBox.isChecked()) {
					// Ticking All fires SearchAllCheckListener, which disables the type filters.
					// Once this runs, All cannot stay off while no type is chosen.
					searchAllCheckBox.setChecked(true);
				}
			}
		}
	}

	/**
	 * Cancels the chooser from the last showFileSizeChooser call; before any such call it only
	 * logs.
	 */
	static void closeFileSizeChooser(SearchSettingsDialog dialog) {
		if (dialog.fileSizeDialog == null) {
			Log.e(TAG, "[closeFileSizeChooser] mFileSizeDialog is null");
		} else {
			dialog.fileSizeDialog.cancel();
		}
	}

	/**
	 * Static entry point for SearchTypeCheckListener; it forwards the type box's new state.
	 */
	static void updateCheckSearchAll(SearchSettingsDialog dialog,
			boolean checked) {
		dialog.setCheckSearchAllChecked(checked);
	}

	/**
	 * Empty or non-numeric edits parse to -1. Reversed bounds are swapped, e.g. from 500 and to
	 * 100 become 100 and 500. When writeBack is true the normalized values are written back and
	 * negatives are cleared. The button then shows the matching item, or customize if none
	 * matches.
	 */
	final void normalizeFileSizeRange(boolean writeBack) {
		if (sizeFromEdit == null || sizeToEdit == null
				|| fileSizeButton == null) {
			Log.e(TAG, "[normalizeFileSizeRange] mEditSizeFrom or "
					+ "mEditSizeTo or mButtonFileSize is null");
		} else {
			long min = Utils.parseLong(sizeFromEdit.getText().toString(), -1);
			long max = Utils.parseLong(sizeToEdit.getText().toString(), -1);
			boolean matched = false;
			// Swaps only when both bounds are set; an empty side stays -1.
			if (min > -1 && max > -1 && min > max) {
				long temp = max;
				max = min;
				min = temp;
			}
			// setText fires the SizeLabelWatchers, so the labels refresh as well.
			if (writeBack) {
				sizeFromEdit.setText(min < 0 ? null : String.valueOf(min));
				sizeToEdit.setText(max < 0 ? null : String.valueOf(max));
			}
			// The first match wins, and either orientation counts. For example, 0 and 16384 select
			// tiny at index 2. Two empty edits give -1 and -1 and match customize. 0 and 100 match
			// nothing and fall back to customize.
			for (int i = 0, size = fileSizeItems.size(); i < size; i++) {
				NamedRange item = (NamedRange) fileSizeItems.get(i);
				if (item.min == min && item.max == max
						|| item.min == max && item.max == min) {
					fileSizeIndex = i;
					matched = true;
					break;
				}
			}
			if (!matched) {
				fileSizeIndex = CUSTOM_FILE_SIZE_INDEX;
			}
			fileSizeButton
					.setText(((NamedRange) fileSizeItems.get(fileSizeIndex)).label);
		}
	}

	/**
	 * Opens a new chooser over fileSizeItems on each call, with fileSizeIndex preselected and a
	 * FileSizeChoiceListener for this dialog, and keeps it in fileSizeDialog.
	 */
	static void showFileSizeChooser(SearchSettingsDialog dialog) {
		Context c = dialog.getContext();
		if (c == null) {
			Log.e(TAG, "[showFileSizeChooser] context is null");
		} else {
			Resources res = c.getResources();
			if (res == null) {
				Log.e(TAG, "[showFileSizeChooser] resources is null");
			} else {
				dialog.fileSizeDialog = new CommonDialog(c, -1);
				dialog.fileSizeDialog.setTitleText(res
						.getString(R.string.DIALOG_SETTING_SIZE_TITLE));
				dialog.fileSizeDialog.setChooserItemsWithListener(dialog.fileSizeItems,
						new FileSizeChoiceListener(dialog),
						dialog.fileSizeIndex);
				dialog.fileSizeDialog.show();
			}
		}
	}

	/**
	 * Re-matches the edits to a size item and updates the button without rewriting the edits.
	 */
	static void updateFileSizeButton(SearchSettingsDialog dialog) {
		dialog.normalizeFileSizeRange(false);
	}

	/**
	 * Finds the views and attaches listeners. One SearchTypeCheckListener is shared by all four
	 * type boxes, since it only forwards the new state.
	 */
	@Override
	public final void initContent(Context c) {
		SearchTypeCheckListener typeListener = new SearchTypeCheckListener(this);
		searchAllCheckBox = (CheckBox) findViewById(R.id.checkbox_search_all);
		searchAllCheckBox
				.setOnCheckedChangeListener(new SearchAllCheckListener(this));
		searchImageCheckBox = (CheckBox) findViewById(R.id.checkbox_search_image);
		searchImageCheckBox.setOnCheckedChangeListener(typeListener);
		searchAudioCheckBox = (CheckBox) findViewById(R.id.checkbox_search_audio);
		searchAudioCheckBox.setOnCheckedChangeListener(typeListener);
		searchVideoCheckBox = (CheckBox) findViewById(R.id.checkbox_search_video);
		searchVideoCheckBox.setOnCheckedChangeListener(typeListener);
		searchCustomCheckBox = (CheckBox) findViewById(R.id.checkbox_search_custom);
		searchCustomCheckBox.setOnCheckedChangeListener(typeListener);
		customIncludeEdit = (EditText) findViewById(R.id.edit_search_custom_include);
		customIncludeEdit.setOnTouchListener(new CustomEditTouchListener(this));
		customIncludeEdit
				.setOnKeyListener(new CustomEditKeyListener(this));
		customExcludeEdit = (EditText) findViewById(R.id.edit_search_custom_exclude);
		customExcludeEdit.setOnTouchListener(new CustomEditTouchListener(this));
		customExcludeEdit
				.setOnKeyListener(new CustomEditKeyListener(this));
		searchHiddenFileCheckBox = (CheckBox) findViewById(R.id.checkbox_search_hidden_file);
		searchHiddenFolderCheckBox = (CheckBox) findViewById(R.id.checkbox_search_hidden_folder);
		fileSizeButton = (Button) findViewById(R.id.button_file_size);
		fileSizeButton.setOnClickListener(new FileSizeClickListener(this));
		// The labels are looked up before the watchers are built, because each SizeLabelWatcher is
		// handed its label at construction.
		sizeFromLabel = (TextView) findViewById(R.id.text_size_from);
		sizeToLabel = (TextView) findViewById(R.id.text_size_to);
		sizeFromEdit = (EditText) findViewById(R.id.edit_size_from);
		sizeFromEdit.addTextChangedListener(new SizeLabelWatcher(this, sizeFromLabel,
						R.string.DIALOG_SETTING_SIZE_FROM));
		sizeToEdit = (EditText) findViewById(R.id.edit_size_to);
		sizeToEdit.addTextChangedListener(new SizeLabelWatcher(this, sizeToLabel,
				R.string.DIALOG_SETTING_SIZE_TO));
	}

	/**
	 * Reconciles state as the constructor does, saves it, then applies the type choices to
	 * FileTypes before closing. Saving after the reconcile stores swapped bounds and a ticked All
	 * rather than the raw input.
	 */
	@Override
	public final void cancel() {
		uncheckSearchCustomIfEmpty();
		setCheckSearchAllChecked(false);
		normalizeFileSizeRange(true);
		if (customIncludeEdit == null || customExcludeEdit == null
				|| sizeFromEdit == null || sizeToEdit == null
				|| searchHiddenFileCheckBox == null
				|| searchHiddenFolderCheckBox == null
				|| searchCustomCheckBox == null || searchVideoCheckBox == null
				|| searchAudioCheckBox == null || searchImageCheckBox == null
				|| searchAllCheckBox == null) {
			Log
					.e(TAG,
							"[savePreferences] mEditCustomInclude or mEditCustomExclude or "
									+ "mEditSizeFrom or mEditSizeTo or "
									+ "mCheckSearchHiddenFile or mCheckSearchHiddenFolder "
									+ "or mCheckSearchCustom or mCheckSearchVideo or "
									+ "mCheckSearchAudio or mCheckSearchImage or "
									+ "mCheckSearchAll is null");
		} else {
			Context c = getContext();
			if (c == null) {
				Log.e(TAG, "[savePreferences] context is null");
			} else {
				SharedPreferences.Editor e = c.getSharedPreferences(
						"perferences", Context.MODE_PRIVATE)
						.edit();

				e.putString("PERFERENCES_FILE_TYPE_INCLUDE",
						customIncludeEdit.getText().toString());
				e.putString(
						"PERFERENCES_FILE_TYPE_EXCLUDE",
						customExcludeEdit.getText().toString());
				e.putString("PERFERENCES_FILE_SIZE_FROM",
						sizeFromEdit.getText().toString());
				e.putString("PERFERENCES_FILE_SIZE_TO",
						sizeToEdit.getText().toString());
				e.putBoolean(
						"PERFERENCES_CHECKED_SEARCH_HIDDEN_FILE",
						searchHiddenFileCheckBox.isChecked());
				e.putBoolean(
						"PERFERENCES_CHECKED_SEARCH_HIDDEN_FOLDER",
						searchHiddenFolderCheckBox.isChecked());
				e.putBoolean("PERFERENCES_CHECKED_SEARCH_CUSTOM",
						searchCustomCheckBox.isChecked());
				e.putBoolean("PERFERENCES_CHECKED_SEARCH_VIDEO",
						searchVideoCheckBox.isChecked());
				e.putBoolean("PERFERENCES_CHECKED_SEARCH_AUDIO",
						searchAudioCheckBox.isChecked());
				e.putBoolean("PERFERENCES_CHECKED_SEARCH_IMAGE",
						searchImageCheckBox.isChecked());
				e.putBoolean("PERFERENCES_CHECKED_SEARCH_ALL",
						searchAllCheckBox.isChecked());
				// commit writes to storage before it returns.
				e.commit();
			}
		}
		if (searchImageCheckBox == null
				|| searchAudioCheckBox == null
				|| searchVideoCheckBox == null
				|| searchCustomCheckBox == null || customIncludeEdit == null) {
			Log
					.e(TAG,
							"[setSearchToSuffixManager] mCheckSearchImage or mCheckSearchAudio or mCheckSearchVideo "
									+ "or mCheckSearchCustom or mEditCustom is null");
		} else {
			// A type counts only when it is both enabled and ticked, so while All is ticked every
			// type filter is passed as off.
			FileTypes.configureImages(searchImageCheckBox.isEnabled()
					&& searchImageCheckBox.isChecked());
			FileTypes.configureAudio(searchAudioCheckBox.isEnabled()
					&& searchAudioCheckBox.isChecked());
			FileTypes.configureVideo(searchVideoCheckBox.isEnabled()
					&& searchVideoCheckBox.isChecked());
			// The include and exclude text are passed even when the custom flag is off.
			FileTypes.configure(customIncludeEdit.getText().toString(), 
					customExcludeEdit.getText().toString(), 
					searchCustomCheckBox.isEnabled()
							&& searchCustomCheckBox.isChecked());
		}
		// The parent cancel runs last, after the state has been saved and applied.
		super.cancel();
	}
}
