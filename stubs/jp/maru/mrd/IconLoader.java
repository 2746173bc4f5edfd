/*
 * Stand-in for the icon ad service's loader, which can't be had here. Loading fills each added
 * cell with a placeholder icon, and again every refresh interval until stopLoading().
 */
package jp.maru.mrd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<IconCell> mCells = new ArrayList<>();
	private long mIntervalMs = 0;

	private final Runnable mLoad = new Runnable() {
		@Override
		public void run() {
			for (IconCell cell : mCells) {
				cell.showPlaceholder();
			}
			if (mIntervalMs > 0) {
				mHandler.postDelayed(this, mIntervalMs);
			}
		}
	};

	public IconLoader(String mediaCode, Context context) {
	}

	void add(IconCell cell) {
		mCells.add(cell);
	}

	public void setRefreshInterval(int seconds) {
		mIntervalMs = seconds * 1000L;
	}

	public void startLoading() {
		mHandler.removeCallbacks(mLoad);
		mHandler.post(mLoad);
	}

	public void stopLoading() {
		mHandler.removeCallbacks(mLoad);
	}
}
