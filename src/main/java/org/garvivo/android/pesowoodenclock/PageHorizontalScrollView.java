/*
 * A horizontal row of pages, each as wide as this view. A swipe that ends settles on the nearest
 * page instead of flinging freely, and the listener hears when the page has changed.
 */
package org.garvivo.android.pesowoodenclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class PageHorizontalScrollView extends HorizontalScrollView {
	private LinearLayout mRow;
	private int mCurrentPage = 0;
	private PageHorizontalScrollViewListener mListener = null;

	public PageHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		mRow = new LinearLayout(getContext());
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow);
	}

	public void addPageView(View view, LinearLayout.LayoutParams params) {
		mRow.addView(view, params);
	}

	public View getPageViewAt(int page) {
		return mRow.getChildAt(page);
	}

	public void setPage(int page) {
		mCurrentPage = page;
		smoothScrollTo(page * getWidth(), 0);
	}

	public void setOnPageScrollListener(PageHorizontalScrollViewListener listener) {
		mListener = listener;
	}

	@Override
	public void fling(int velocityX) {
		// Pages only: the swipe's end settles on a page in onTouchEvent.
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int page = Math.round((float) getScrollX() / getWidth());
			boolean changed = page != mCurrentPage;
			setPage(page);
			if (changed && mListener != null) {
				mListener.onPageChanged(page);
			}
		}
		return handled;
	}
}
