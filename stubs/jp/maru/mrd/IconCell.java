/*
 * Stand-in for the icon ad service's cell, which can't be had here: a view that shows the
 * placeholder icon its IconLoader gives it.
 */
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IconCell extends ImageView {
	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addToIconLoader(IconLoader<?> loader) {
		loader.add(this);
	}

	void showPlaceholder() {
		setImageDrawable(new ColorDrawable(Color.rgb(0x8d, 0x6e, 0x63)));
	}
}
