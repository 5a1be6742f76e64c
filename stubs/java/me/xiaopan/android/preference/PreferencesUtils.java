/*
 * Stand-in for me.xiaopan android-utils' PreferencesUtils (not the real library).
 * Reads and writes strings in the app's default SharedPreferences.
 */
package me.xiaopan.android.preference;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

	public static String getString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
