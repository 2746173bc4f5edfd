/*
 * Centered horizontal row of page indicator images. setResourceId supplies the selected and
 * unselected drawables. setPageCount adds or removes indicator views to match a count, and
 * updatePage moves the selected image from the current page to the new one. New indicators take
 * the unselected id held when setPageCount runs, so setResourceId should be called first.
 */
package org.garvivo.android.pesowoodenclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageControlLayout extends LinearLayout {
	/**
	 * Index of the indicator showing the selected image; updatePage resets it to unselected before
	 * moving the selection.
	 */
	private int mCurrentPage = 0;
    private int mSelectResourceId;
    private int mUnselectResourceId;
    
    public PageControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
	}

    public void setResourceId(int selectedResourceId, int unSelectedResourceId) {
    	mSelectResourceId = selectedResourceId;
    	mUnselectResourceId = unSelectedResourceId;
    }
	
	public void setPageCount(int count) {
		int currentCount = getChildCount();
		if (count > currentCount) {
			int addCount = count - currentCount;
			for (int i = 0; i < addCount; i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setImageResource(mUnselectResourceId);
				addView(imageView);
			}
		}
		else if (count < currentCount) {
			int deleteCount = currentCount - count;
			// Views are removed from the end, so the kept indicators keep their indexes; a removed
			// current page falls back to the first.
			removeViews(count, deleteCount);
			if (mCurrentPage >= count) {
				mCurrentPage = 0;
			}
		}
	}
	
	/**
	 * Both page and mCurrentPage must be valid child indexes, since getChildAt returns null
	 * otherwise and the call on it fails.
	 */
	public void updatePage(int page) {
		((ImageView)getChildAt(mCurrentPage)).setImageResource(mUnselectResourceId);
		((ImageView)getChildAt(page)).setImageResource(mSelectResourceId);
		mCurrentPage = page;
	}
}
