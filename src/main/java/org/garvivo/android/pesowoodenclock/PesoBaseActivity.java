/*
 * Base of the app's screens: every button press calls vibrate() for a short buzz.
 */
package org.garvivo.android.pesowoodenclock;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class PesoBaseActivity extends Activity {
	private static final long VIBRATE_MS = 30;

	protected void vibrate() {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_MS);
	}
}
