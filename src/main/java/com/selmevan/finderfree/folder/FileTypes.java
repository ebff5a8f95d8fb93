/*
 * Sorts file names by extension into image, audio, video or a default category, which gives an
 * icon resource, a mime pattern and a preview flag. Extensions are keyed by a case-insensitive
 * hash built from the last character back to the last dot, so a lookup never builds a substring.
 * The static tables are filled once. Icons stay -1 until configure and configureImages,
 * configureAudio and configureVideo have run. configure also loads whitelist and blacklist names
 * as hash overrides, which isPreviewable reads only when the default preview state is on.
 */
package com.selmevan.finderfree.folder;

import android.webkit.MimeTypeMap;

import com.selmevan.finderfree.R;

import java.util.HashMap;

public final class FileTypes {
	/**
	 * Each category object is shared by every extension in its table, so one configure call
	 * changes all of them at once.
	 */
	private static final TypeInfo imageType, audioType, videoType, defaultType;
	/**
	 * Both maps are keyed by extension hash: typesByExtension maps to a category and overrides
	 * maps to a Boolean preview flag.
	 */
	private static final HashMap typesByExtension, overrides;
	
	static {
		imageType = new TypeInfo("image/*");
		audioType = new TypeInfo("audio/*");
		videoType = new TypeInfo("video/*");
		defaultType = new TypeInfo("*/*");
		typesByExtension = new HashMap();
		overrides = new HashMap();
		
		final String[] imageExts = {
			".gif", ".cur", ".ico", ".ief", ".jpeg", ".jpg", ".jpe", ".jfif",
			".pcx", ".png", ".svg", ".svgz", ".tiff", ".tif", ".djvu", ".djv",
			".wbmp", ".ras", ".cdr", ".pat", ".cdt", ".cpt", ".ico", ".art",
			".jng", ".bmp", ".psd", ".pnm", ".pbm", ".pgm", ".ppm", ".rgb",
			".xbm", ".xpm", ".xwd", ".webp",
		};
		for (int i = 0; i < imageExts.length; ++i)
			typesByExtension.put(extensionHash(imageExts[i]), imageType);
		
		final String[] audioExts = {
			".amr", ".snd", ".mid", ".midi", ".ape", ".au", ".kar", ".xmf",
			".mxmf", ".mpga", ".mpega", ".mp2", ".mp3", ".m4a", ".m3u", ".ogg",
			".sid", ".aif", ".aiff", ".aifc", ".gsm", ".pcm", ".acc", ".m3u",
			".wma", ".wax", ".ra", ".rm", ".ram", ".ra", ".pls", ".sd2", ".wav",
			".ra", ".ram",
		};
		for (int i = 0; i < audioExts.length; ++i)
			typesByExtension.put(extensionHash(audioExts[i]), audioType);
		
		final String[] videoExts = {
			".3gp", ".3g2", ".dl", ".dif", ".dv", ".fli", ".m4v", ".mpeg",
			".mpg", ".mpe", ".mp4", ".vob", ".qt", ".mov", ".mlv", ".mxu",
			".lsf", ".lsx", ".mng", ".asf", ".asx", ".wm", ".wmv", ".wmx",
			".wvx", ".avi", ".movie", ".rmvb", ".rm", ".rv", ".flv", ".swf",
			".hlv", ".mkv",
		};
		// The video loop runs last, so ".rm", which is listed for both audio and video, ends up as
		// video.
		for (int i = 0; i < videoExts.length; ++i)
			typesByExtension.put(extensionHash(videoExts[i]), videoType);
	}
	public static final void configure(String previewWhitelist, String
		previewBlacklist, boolean defaultPreviewState) {
		defaultType.iconRes = R.drawable.file_normal;
		defaultType.previewable = defaultPreviewState;
		
		// Clearing first drops names from an earlier call; the blacklist is applied second, so a
		// name in both lists ends up not previewable.
		overrides.clear();
		registerNames(previewWhitelist, true);
		registerNames(previewBlacklist, false);
	}
	private static void registerNames(String line, boolean previewable) {
		if (line == null)
			return;
		char c;
		boolean literal = false;
		int hashCode = 0;
		// Scans backward with the same 31-based lowercase hash as extensionHash, so a token "PNG"
		// keys the same as "a.png"; any other character, including a dot, ends the token.
		for (int i = line.length() - 1; i >= 0; --i) {
			c = line.charAt(i);
			if ('a' <= c && c <= 'z' || '0' <= c && c <= '9' || c == '_' || c == '-') {
				hashCode = 31 * hashCode + c;
				literal = true;
			} else if ('A' <= c && c <= 'Z') {
				hashCode = 31 * hashCode + Character.toLowerCase(c);
				literal = true;
			} else if (literal) {
				literal = false;
				overrides.put(new Integer(hashCode), previewable
					? Boolean.TRUE : Boolean.FALSE);
				hashCode = 0;
			}
		}
		// The token at the start of the line has no separator before it, so it is stored here.
		overrides.put(new Integer(hashCode), previewable
			? Boolean.TRUE : Boolean.FALSE);
	}
	public static final void configureImages(boolean previewable) {
		imageType.iconRes = R.drawable.file_image;
		imageType.previewable = previewable;
	}
	public static final void configureAudio(boolean previewable) {
		audioType.iconRes = R.drawable.file_audio;
		audioType.previewable = previewable;
	}
	public static final void configureVideo(boolean previewable) {
		videoType.iconRes = R.drawable.file_video;
		videoType.previewable = previewable;
	}
	public static final boolean isPreviewable(String fileName) {
		Integer extHash = extensionHash(fileName);
		if (extHash == null)
			return false;
		// Overrides count only when the default preview state is on; an unknown extension with no
		// override is never previewable.
		if (defaultType.previewable) {
			Boolean override = (Boolean) overrides.get(extHash);
			if (override != null)
				return override.booleanValue();
		}
		TypeInfo type = (TypeInfo) typesByExtension.get(extHash);
		return type == null ? false : type.previewable;
	}
	public static final int getIconRes(String fileName) {
		Integer extHash = extensionHash(fileName);
		if (extHash == null)
			return defaultType.iconRes;
		TypeInfo type = (TypeInfo) typesByExtension.get(extHash);
		return type == null ? defaultType.iconRes : type.iconRes;
	}
	public static final String getMimeType(String fileName) {
		Integer extHash = extensionHash(fileName);
		if (extHash == null)
			return defaultType.mimeType;
		TypeInfo type = (TypeInfo) typesByExtension.get(extHash);
		return type == null ? defaultType.mimeType : type.mimeType;
	}
	public static final String guessMimeType(String fileName) {
		String extension = null;
		if (fileName == null)
			return null;
		int dotPos = fileName.lastIndexOf('.');
		// A dot at position 0 or at the end leaves extension null; unlike the hash lookups, the
		// text is passed without lowercasing.
		if (dotPos > 0 && dotPos < fileName.length() - 1)
			extension = fileName.substring(dotPos + 1);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
	/**
	 * Hashes from the end back to the last dot, e.g. "x.PNG": g 103, n 31*103+110=3303, p
	 * 31*3303+112=102505. A name with no dot gives null.
	 */
	private static Integer extensionHash(String fileName) {
		if (fileName == null)
			return null;
		int hashCode = 0;
		char c;
		for (int i = fileName.length() - 1; i >= 0; --i) {
			c = fileName.charAt(i);
			if (c == '.')
				return new Integer(hashCode);
			hashCode = 31 * hashCode + Character.toLowerCase(c);
		}
		return null;
	}
	
}
