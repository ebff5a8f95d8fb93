/*
 * Static helpers shared across the app, keeping no state beyond the digit table and the slide
 * length. Parsing, hex encoding and URL encoding fall back to a default, null or false instead of
 * throwing. Some helpers read AppState.main or AppState.selectedView, so those must be set first.
 * The view, APK, image, viewer, notification and managed-dialog helpers are thin wrappers over the
 * Android calls they name.
 */
package com.selmevan.finderfree.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.selmevan.finderfree.AppState;
import com.selmevan.finderfree.R;
import com.selmevan.finderfree.folder.FileTypes;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Small helpers shared by the activity, the adapters and the dialogs.
 */
public final class Utils {
	/**
	 * Indexed by a value from 0 to 15; toHex maps each half-byte through it, so the byte 0x3C
	 * gives "3c".
	 */
	public static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Length in milliseconds of every slide made by createFlipAnimation.
	 */
	private static final long FLIP_DURATION = 300L;

	private Utils() {
	}

	public static final boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/**
	 * The text is trimmed first, so " 42 " gives 42. Null, "12a" or a value past the long range
	 * all end in the catch and give the default.
	 */
	public static final long parseLong(String text, long defaultValue) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** Gives 0 for unreadable text. */
	public static final int parseInt(String text) {
		// Null, blank or out-of-range text all give 0, which cannot be told apart from a real
		// zero.
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static final String toHex(byte[] bytes) {
		if (bytes == null)
			return "";
		final StringBuilder sb = new StringBuilder(bytes.length * 2);
		// Each byte gives two characters, high half first. Masking after the shift keeps negative
		// bytes in range, so (byte) 0xF0 gives "f0". Null gives an empty string.
		for (int i = 0; i < bytes.length; ++i)
			sb.append(DIGITS[(bytes[i] >> 4) & 0xf]).append(DIGITS[bytes[i] & 0xf]);
		return sb.toString();
	}

	/** Gives null for null, odd-length or non-hex text. */
	public static final byte[] fromHex(String text) {
		if (text == null || text.length() % 2 != 0)
			return null;
		final byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; ++i) {
			// Character.digit gives -1 for a non-hex character and accepts both cases, so "A0" and
			// "a0" both parse.
			final int high = Character.digit(text.charAt(2 * i), 16), low = Character.digit(text.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
				return null;
			// "3c" gives high 3 and low 12, so (3 << 4) | 12 = 60; values above 127 become
			// negative bytes.
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}

	/** Whether the text holds a character that XML attribute text cannot hold as it is. */
	public static final boolean needsEncoding(String text) {
		if (text == null)
			return false;
		for (int i = 0; i < text.length(); ++i) {
			final char c = text.charAt(i);
			// Control characters, anything past '~' such as 'é', and the characters & " < > all
			// count, so "a b.txt" needs no encoding.
			if (c < 0x20 || c > 0x7e || c == '&' || c == '"' || c == '<' || c == '>')
				return true;
		}
		return false;
	}

	public static final String encode(String text) {
		try {
			// Form encoding in UTF-8: a space becomes '+', and every character other than letters,
			// digits and . - * _ becomes %XX, so "a&b" gives "a%26b".
			return text == null ? null : URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** Reverses encode; gives null for text that encode cannot have made. */
	public static final String decode(String text) {
		try {
			// A broken escape such as "%zz" throws and gives null; '+' decodes to a space.
			return text == null ? null : URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** A message over a second line; an empty part is left out. */
	public static final String joinMessages(String first, String second) {
		if (isEmpty(first))
			return second;
		// When both parts are empty, the second is returned as it came, so null can come back.
		return isEmpty(second) ? first : first + "\n" + second;
	}

	/** Gives "checked / total". */
	public static final String formatCount(int total, int checked) {
		return FormatUtil.formatPair(total, checked, " / ");
	}

	public static final CharSequence toDisplayText(CharSequence text) {
		return text == null ? "" : text;
	}

	/** The name from its last dot on, or "" when it has none. */
	public static final String getExtension(String name) {
		final int dot = name == null ? -1 : name.lastIndexOf('.');
		// "a.tar.gz" gives ".gz", and ".b" gives ".b" itself, with the dot included.
		return dot < 0 ? "" : name.substring(dot);
	}

	public static final boolean isImage(String extension) {
		return "image/*".equals(FileTypes.getMimeType(extension));
	}

	public static final boolean isHiddenFile(String name) {
		return name != null && name.startsWith(".");
	}

	/** One key per folder, however it is reached. */
	public static final String keyOf(File folder) {
		try {
			// The canonical form resolves ".." and symbolic links, so "/a/b/../c" and "/a/c" share
			// one key; if resolving fails, the absolute path may give another key for the same
			// folder.
			return folder.getCanonicalPath();
		} catch (IOException e) {
			return folder.getAbsolutePath();
		}
	}

	public static final boolean isStorageReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static final File[] getStorageRoots() {
		final File root = Environment.getExternalStorageDirectory();
		return root == null ? null : new File[] { root };
	}

	public static final void expandAllGroups(ExpandableListView list) {
		// The group count is read once, before any group opens, and the list must already have an
		// adapter.
		for (int i = 0, count = list.getExpandableListAdapter().getGroupCount(); i < count; ++i)
			list.expandGroup(i);
	}

	public static final int getScreenWidth(WindowManager manager) {
		final DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/** The distance from the top of the screen to the bottom of the anchor. */
	public static final int getAnchorOffset(View anchor) {
		if (anchor == null)
			return 0;
		final int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Top plus height gives the bottom edge: a top of 120 and a height of 48 give 168.
		return location[1] + anchor.getHeight();
	}

	public static final boolean isBackKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	public static final boolean isMenuKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_MENU;
	}

	public static final boolean isMenuEvent(KeyEvent event) {
		// A held key sends repeats with a count above 0; only the first press counts, and a null
		// event never does.
		return event != null && event.getRepeatCount() == 0;
	}

	public static final boolean isConfirmKey(int keyCode, KeyEvent event) {
		// Key-down only, so one press fires once and its key-up is ignored.
		return (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event != null
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}

	public static final void setEditTextEnabled(EditText edit, boolean enabled) {
		edit.setEnabled(enabled);
		edit.setFocusable(enabled);
		edit.setFocusableInTouchMode(enabled);
	}

	/**
	 * The page slide: toward the folder page (toFolder) pages move right, toward the result page
	 * they move left.
	 */
	public static final Animation createFlipAnimation(boolean in, boolean toFolder, Animation.AnimationListener listener) {
		// side is +1 toward the folder page and -1 toward the result page, measured in parent
		// widths.
		final float side = toFolder ? 1.0F : -1.0F;
		// Incoming pages run from -side to 0 and outgoing ones from 0 to side. Toward the folder
		// page, "in" goes from -1 to 0 and "out" from 0 to 1, so both pages move right; y stays 0.
		final Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, in ? -side : 0.0F,
				Animation.RELATIVE_TO_PARENT, in ? 0.0F : side, Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F);
		animation.setDuration(FLIP_DURATION);
		animation.setAnimationListener(listener);
		return animation;
	}

	/** Slides the long-pressed row away; the listener then does the work. */
	public static final void slideOutSelectedView(Animation.AnimationListener listener) {
		// Always an outgoing slide to the right; AppState.selectedView must be set, or this
		// throws.
		AppState.selectedView.startAnimation(createFlipAnimation(false, true, listener));
	}

	public static final PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** The application of an APK file, or null when it cannot be read. */
	public static final ApplicationInfo getApkInfo(Resources resources, String path) {
		final PackageInfo info = AppState.main.getPackageManager().getPackageArchiveInfo(path, 0);
		if (info == null || info.applicationInfo == null)
			return null;
		// Both source paths point at the file so that the label and icon can be loaded from the
		// archive.
		info.applicationInfo.sourceDir = path;
		info.applicationInfo.publicSourceDir = path;
		return info.applicationInfo;
	}

	/** The resources of an APK file, in the configuration of the given resources. */
	public static final Resources getApkResources(Resources resources, String path) throws Exception {
		final AssetManager assets = AssetManager.class.newInstance();
		// addAssetPath is not public API, so it is called by reflection; any failure reaches the
		// caller.
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
		// Built with the given metrics and configuration, so values resolve for the current locale
		// and density.
		return new Resources(assets, resources.getDisplayMetrics(), resources.getConfiguration());
	}

	public static final BitmapFactory.Options decodeImageBounds(FileDescriptor descriptor) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size and MIME type are filled in; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(descriptor, null, options);
		return options;
	}

	public static final Bitmap decodeImage(FileDescriptor descriptor, BitmapFactory.Options options) {
		// Cleared so that pixels really decode; other options set in between, such as
		// inSampleSize, still apply.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(descriptor, null, options);
	}

	/** Starts a viewer of the given type, else of the exact type; false when nothing opens it. */
	public static final boolean openFile(Context context, Uri uri, String type, String exactType) {
		final String[] types = { type, exactType };
		for (int i = 0; i < types.length; ++i) {
			final Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, types[i]);
			if (types[i] != null && intent.resolveActivity(context.getPackageManager()) != null) {
				try {
					context.startActivity(intent);
					return true;
				} catch (Exception e) {
					// tries the next type
				}
			}
		}
		return false;
	}

	public static final void showNotification(Context context, Class activityClass, String ticker, String title, String text) {
		final PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, activityClass), 0);
		final Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setTicker(ticker)
				.setContentTitle(title).setContentText(text).setContentIntent(intent).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}

	public static final void cancelNotifications(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** Shows the activity's managed dialog of that id (Main.onCreateDialog). */
	@SuppressWarnings("deprecation")
	public static final void showDialog(Activity activity, int id) {
		activity.showDialog(id);
	}

	/** Removes the managed dialog, so that it is built afresh the next time. */
	@SuppressWarnings("deprecation")
	public static final void dismissDialog(Activity activity, int id) {
		try {
			// An id that was never shown throws here; the exception is swallowed so that
			// removeDialog still runs.
			activity.dismissDialog(id);
		} catch (IllegalArgumentException e) {
			// never shown
		}
		activity.removeDialog(id);
	}

	public static final void cancelDialog(Activity activity, int id) {
		dismissDialog(activity, id);
	}
}
