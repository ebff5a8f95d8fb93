/*
 * Turns numbers into display strings: comma-grouped integers, pairs, dates, two-decimal ratios,
 * and file sizes whose unit suffix comes from resources or, when that lookup throws, from built-in
 * English text.
 */
package com.selmevan.finderfree.util;

import android.content.Context;

import com.selmevan.finderfree.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class FormatUtil {
	private static final int[] SUFFIX_RES_IDS = {
		R.string.LENGTH_SUFFIX_BYTE, R.string.LENGTH_SUFFIX_BYTES, R.string.
		LENGTH_SUFFIX_KILO_BYTE, R.string.LENGTH_SUFFIX_MEGA_BYTE, R.string.
		LENGTH_SUFFIX_GIGA_BYTE, R.string.LENGTH_SUFFIX_TERA_BYTE,
	};
	private static final String[] SUFFIX_FALLBACKS = {
		"Byte", "Bytes", "KB", "MB", "GB", "TB",
	};
	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance must not be used by several
	 * threads at once.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat
		("yyyy-MM-dd HH:mm:ss");
	
	public static final String formatInt(int v) {
		char[] chars = new char[16];
		// Digits fill from the right, and a comma goes at every index divisible by 4. For 1234567
		// this gives 7,6,5 at 15..13, a comma at 12, 4,3,2 at 11..9, a comma at 8 and 1 at 7, so
		// the result is "1,234,567".
		int absV = (v < 0) ? (-v) : v, cPos = chars.length - 1;
		for (; cPos >= 0; --cPos)
			if (cPos % 4 == 0) {
				chars[cPos] = ',';
			} else {
				chars[cPos] = Utils.DIGITS[absV % 10];
				absV /= 10;
				if (absV == 0)
					break;
			}
		if (v < 0)
			chars[--cPos] = '-';
		return new String(chars, cPos, chars.length - cPos);
	}
	/**
	 * Values of zero or less print as 0. The second argument comes first: (3, 10, "/") gives "10/3";
	 * a null separator becomes one space.
	 */
	public static final String formatPair(int second, int first, String
		separator) {
		String firstStr = formatInt(first <= 0 ? 0 : first), secondStr
			= formatInt(second <= 0 ? 0 : second);
		StringBuilder sb = new StringBuilder();
		sb.append(firstStr).append(separator == null ? " " : separator).append
			(secondStr);
		return sb.toString();
	}
	public static final String formatDate(long time) {
		return DATE_FORMAT.format(new Date(time));
	}
	/**
	 * <code>numerator</code>和<code>denominator</code>应该是0或正数。
	 * 生成“12.34 MB”这样的字符串：先用long型整数算出千分位（12.345得到12345），四舍五入到百分位（得到1235），再拆出最后两位作为小数部分，最后拼接“MB”等所需的字符串。
	 */
	public static final String formatDecimalRatio(long numerator, long denominator,
		String unit) {
		long rounded = 0;
		// A zero denominator leaves rounded at 0, which prints "0.00".
		if (denominator != 0)
			rounded = (1000 * numerator / denominator + 5) / 10;
		long hundredths = rounded % 100;
		StringBuilder sb = new StringBuilder();
		sb.append(rounded / 100).append('.');
		// Pads single-digit hundredths, so rounded 1205 prints "12.05", not "12.5".
		if (hundredths < 10)
			sb.append('0').append(hundredths);
		else
			sb.append(hundredths);
		if (unit != null)
			sb.append(' ').append(unit);
		return sb.toString();
	}
	private static final String formatUnit(Context context, int unitIndex,
		long fileLength) {
		String str;
		// Any failure of the resource lookup, such as a null context, falls back to the English
		// suffix at the same index.
		try {
			str = fileLength + " " + context.getString(SUFFIX_RES_IDS[unitIndex]);
		} catch (Exception e) {
			str = fileLength + " " + SUFFIX_FALLBACKS[unitIndex];
		}
		return str;
	}
	private static final String formatUnitScaled(Context context, int unitIndex,
		long fileLength, long scaleBase) {
		String lengthStr;
		try {
			lengthStr = formatDecimalRatio(fileLength, scaleBase,
				context.getString(SUFFIX_RES_IDS[unitIndex]));
		} catch (Exception e) {
			lengthStr = formatDecimalRatio(fileLength, scaleBase,
				SUFFIX_FALLBACKS[unitIndex]);
		}
		return lengthStr;
	}
	/**
	 * Values below 1 use suffix 0 and values from 1 to 1023 use suffix 1. Larger values are scaled
	 * by powers of 1024: for 1536, 1000*1536/1024=1500, and (1500+5)/10=150, giving "1.50 KB".
	 */
	public static final String formatFileSize(Context context, long fileLength) {
		if (fileLength < 1)
			return formatUnit(context, 0, fileLength);
		if (fileLength < 0x400)
			return formatUnit(context, 1, fileLength);
		if (fileLength < 0x100000)
			return formatUnitScaled(context, 2, fileLength, 0x400);
		if (fileLength < 0x40000000)
			return formatUnitScaled(context, 3, fileLength, 0x100000);
		if (fileLength < 0x10000000000L)
			return formatUnitScaled(context, 4, fileLength, 0x40000000);
		return formatUnitScaled(context, 5, fileLength, 0x10000000000L);
	}
	public static final String safeFormat(String format, Object... args) {
		String str = null;
		// Returns null instead of throwing when the format or its arguments are invalid.
		try {
			str = String.format(format, args);
		} catch (Exception e) {}
		return str;
	}
}
