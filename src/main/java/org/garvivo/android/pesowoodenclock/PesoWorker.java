/*
 * Runs a listener on the main thread after a delay, for the capsule animation and the settings
 * screen's page scroll.
 */
package org.garvivo.android.pesowoodenclock;

import android.os.Handler;
import android.os.Looper;

public class PesoWorker {
	public interface OnTimerListener {
		void onTime();
	}

	public static void postDelayed(final OnTimerListener listener, long ms) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onTime();
			}
		}, ms);
	}
}
