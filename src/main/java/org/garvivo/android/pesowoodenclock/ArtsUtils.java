/*
 * Small helpers: whether the device speaks Japanese, and opening a link in another app.
 */
package org.garvivo.android.pesowoodenclock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class ArtsUtils {
	public static boolean isJapan() {
		return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
	}

	public static void startActivity(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Used for the store links; they open the same way as any other link.
	 */
	public static void startStoreActivity(Activity activity, String url) {
		startActivity(activity, url);
	}
}
