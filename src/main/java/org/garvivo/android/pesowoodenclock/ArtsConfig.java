/*
 * The app's settings: int and boolean values kept in one SharedPreferences file. PesoApplication
 * hands its Context over in onCreate, before any activity, receiver or service asks for the
 * instance.
 */
package org.garvivo.android.pesowoodenclock;

import android.content.Context;
import android.content.SharedPreferences;

public class ArtsConfig {
	private static ArtsConfig sInstance = null;

	private final SharedPreferences mPrefs;

	private ArtsConfig(Context context) {
		mPrefs = context.getSharedPreferences("pesowoodenclock", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		sInstance = new ArtsConfig(context);
	}

	public static ArtsConfig getInstance() {
		return sInstance;
	}

	public int read(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public boolean read(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void write(String key, int value) {
		mPrefs.edit().putInt(key, value).apply();
	}

	public void write(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}
}
