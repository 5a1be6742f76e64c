/*
 * Stores and reads values in the private "config" SharedPreferences file. put writes Boolean
 * values as booleans and everything else as strings, and the getters fall back to false or null
 * when a key is absent.
 */
package com.norlelix.worker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings in one SharedPreferences file.
 */
public class SPUtil {

	private static final String FILE_NAME = "config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** Stores a String or a Boolean under key. */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		// Booleans keep their type. Any other value is saved through toString, so an Integer 5 is
		// stored as "5" and must be read back with getString.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// A null value is passed as a null string, which SharedPreferences treats as removing
			// the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		// apply commits to memory at once and writes to disk in the background, so there is no
		// result to check.
		editor.apply();
	}

	public static boolean getBoolean(Context context, String key) {
		// Returns false both when the key is absent and when it was stored as false.
		return sp(context).getBoolean(key, false);
	}

	public static String getString(Context context, String key) {
		// Returns null when the key is absent.
		return sp(context).getString(key, null);
	}
}
