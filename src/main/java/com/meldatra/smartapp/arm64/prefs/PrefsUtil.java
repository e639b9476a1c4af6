/*
 * Static helpers that read and write boolean and string values in one key-value store, reopening
 * the store on every call and returning the caller's default when a key is absent.
 */
package com.meldatra.smartapp.arm64.prefs;

import android.content.Context;
import android.content.SharedPreferences;

 /**
  * Every accessor uses the same "smart_pref" file in private mode, opened through the
  * application context.
  */
 public class PrefsUtil {
	public static boolean getBoolean(Context context, String key, boolean defVal) {
		return context.getApplicationContext().getSharedPreferences("smart_pref", Context.MODE_PRIVATE).getBoolean(key, defVal);
	}

	/**
	 * Writes synchronously through commit, so the caller blocks on disk I/O and gets false when
	 * the value could not be persisted; setString behaves the same way.
	 */
	public static boolean setBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("smart_pref", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static String getString(Context context, String key, String defVal) {
		return context.getApplicationContext().getSharedPreferences("smart_pref", Context.MODE_PRIVATE).getString(key, defVal);
	}

	public static boolean setString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("smart_pref", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		return editor.commit();
	}
}
