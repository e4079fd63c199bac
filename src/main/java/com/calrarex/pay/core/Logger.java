/*
 * Writes every message to android.util.Log under the tag "PAPA": log joins its arguments at error
 * level, while d, i and e apply String.format and, on a missing argument, log the exception and
 * then the unformatted string.
 */
package com.calrarex.pay.core;

import android.util.Log;

import java.util.MissingFormatArgumentException;

public class Logger {
	public static final boolean DEBUG = true;
	private static final String TAG = "PAPA";

	public static void log(String... strings) {
		// Each argument gets a leading space, so log("a", "b") writes " a b".
		String string = "";
		for (int i = 0; i < strings.length; i++)
			string += " " + strings[i];
		Log.e(TAG, string);
	}

	public static void d(String format, Object... args) {
		try {
			Log.d(TAG, String.format(format, args));
		} catch (MissingFormatArgumentException e) {
			Log.e(TAG, "papa.Log", e);
			Log.d(TAG, format);
		}
	}

	public static void i(String format, Object... args) {
		try {
			Log.i(TAG, String.format(format, args));
		} catch (MissingFormatArgumentException e) {
			Log.e(TAG, "papa.Log", e);
			Log.i(TAG, format);
		}
	}

	public static void e(String format, Object... args) {
		try {
			Log.e(TAG, String.format(format, args));
		} catch (MissingFormatArgumentException e) {
			Log.e(TAG, "papa.Log", e);
			Log.e(TAG, format);
		}
	}
}
