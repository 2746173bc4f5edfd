/*
 * Told by PageHorizontalScrollView when a swipe settles on a different page.
 */
package org.garvivo.android.pesowoodenclock;

public interface PageHorizontalScrollViewListener {
	void onPageChanged(int page);
}
