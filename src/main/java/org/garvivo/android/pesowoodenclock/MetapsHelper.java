/*
 * Stores and reads a point count as an int in ArtsConfig under one fixed key, returning 0 until a
 * value has been written.
 */
package org.garvivo.android.pesowoodenclock;

public class MetapsHelper {
	private static final String PREF_KEY_METAPS_POINT = "pref_key_metaps_point";
	
	public static int getPoint() {
		return ArtsConfig.getInstance().read(PREF_KEY_METAPS_POINT, 0);
	}
	
	public static void setPoint(int point) {
		ArtsConfig.getInstance().write(PREF_KEY_METAPS_POINT, point);
	}
}
