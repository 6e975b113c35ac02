/*
 * Reads and writes string and int settings by key in one private SharedPreferences file,
 * PREF_NAME, so every screen sees the same values; writes go through apply, which changes the
 * values in memory at once and saves them to disk in the background.
 */
package blue.latest.gramsabhafinancialyear;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class PrefManger {

	static final String PREF_NAME = "GramSabha";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getSharedPreferencesString(Context context, String key, String defValue) {
		// A key that was never written yields defValue.
		return getPrefs(context).getString(key, defValue);
	}

	public static void putSharedPreferencesString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).apply();
	}

	public static int getSharedPreferencesInt(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}

	public static void putSharedPreferencesInt(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).apply();
	}
}
