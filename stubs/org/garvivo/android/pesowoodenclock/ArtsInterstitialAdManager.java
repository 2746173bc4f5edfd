/*
 * Stand-in for the interstitial ad service, which can't be had here. init() makes a placeholder
 * ad, a plain dialog that says it is an ad; showAuto() shows it and reports onShowAd(), or, with no
 * network connection, shows nothing and reports onErrorAd().
 */
package org.garvivo.android.pesowoodenclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

public class ArtsInterstitialAdManager {
	public interface ArtsInterstitialListener {
		void onShowAd();
		void onErrorAd();
	}

	private final Activity mActivity;
	private AlertDialog mAd;

	public ArtsInterstitialAdManager(Activity activity) {
		mActivity = activity;
	}

	public void init() {
		mAd = new AlertDialog.Builder(mActivity)
				.setTitle("Advertisement")
				.setMessage("This is a placeholder ad.")
				.setPositiveButton("OK", null)
				.create();
	}

	public void showAuto(ArtsInterstitialListener listener) {
		ConnectivityManager cm =
				(ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetwork() == null) {
			listener.onErrorAd();
			return;
		}
		mAd.show();
		listener.onShowAd();
	}
}
