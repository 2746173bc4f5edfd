/*
 * Stand-in for the banner ad service, which can't be had here: start() only logs the request.
 */
package org.garvivo.android.pesowoodenclock;

import android.app.Activity;

public class ArtsAdManager {
	private final Activity mActivity;

	public ArtsAdManager(Activity activity) {
		mActivity = activity;
	}

	public void start() {
		Logger.log("banner ad requested by " + mActivity.getClass().getSimpleName());
	}
}
