/*
 * The application named in the manifest. It runs before every activity, the widget receiver and
 * the wallpaper service, and gives ArtsConfig the Context that they cannot pass themselves.
 */
package org.garvivo.android.pesowoodenclock;

import android.app.Application;

public class PesoApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		ArtsConfig.init(this);
	}
}
