/*
 * Shows a number of up to seven digits with its own digit images inside an inflated number_layout.
 * It works like NumberLayout: set() clamps the value, pads it with '-' to seven characters, hides
 * the padding positions and sets digit images for the rest. It keeps the point view as a field so
 * that set(-1) can hide all digits and replace the point with the kabegami_kai_full image. A later
 * non-negative set() shows the digits and the original point image again.
 */
package org.garvivo.android.pesowoodenclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NumberLayout2 extends LinearLayout{
    public static int[] NUMBER = {
        R.drawable.kabegami_kai_0,
        R.drawable.kabegami_kai_1,
        R.drawable.kabegami_kai_2,
        R.drawable.kabegami_kai_3,
        R.drawable.kabegami_kai_4,
        R.drawable.kabegami_kai_5,
        R.drawable.kabegami_kai_6,
        R.drawable.kabegami_kai_7,
        R.drawable.kabegami_kai_8,
        R.drawable.kabegami_kai_9,
    };

    public static int[] NUMBER_ID = {
        R.id.Image07,
        R.id.Image06,
        R.id.Image05,
        R.id.Image04,
        R.id.Image03,
        R.id.Image02,
        R.id.Image01,
    };

    /**
     * Kept as a field because set(-1) swaps its image.
     */
    private ImageView mImagePoint;
    
    private static final int SIZE = 7;
    
    private ImageView[] mImageViews;

    public NumberLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.number_layout, null);
        addView(layout);

        mImagePoint = (ImageView)layout.findViewById(R.id.ImagePoint);
        mImagePoint.setImageResource(R.drawable.kabegami_kai_pt);

        mImageViews = new ImageView[SIZE];
        for (int i = 0; i < SIZE; i++) {
            mImageViews[i] = (ImageView)layout.findViewById(NUMBER_ID[i]);
        }
    }

    public void set(long number) {
        if (number > 9999999) {
            number = 9999999;
        }

        // -1 is treated as a special value, not a number: every digit view is hidden.
        if (number == -1) {
            for (int i = 0; i < SIZE; i++) {
                mImageViews[i].setVisibility(View.GONE);
            }
            mImagePoint.setImageResource(R.drawable.kabegami_kai_full);
        }
        else {
            mImagePoint.setImageResource(R.drawable.kabegami_kai_pt);
            // For 305 the padded string is "----305": four views are hidden and the last three
            // show 3, 0 and 5.
            String zeropadNum = zeropadEx(String.valueOf(number), SIZE);
            char[] nums = zeropadNum.toCharArray();
            for (int i = 0; i < SIZE; i++) {
                String digit = String.valueOf(nums[i]);
                if ("-".equals(digit)) {
                    mImageViews[i].setVisibility(View.GONE);
                }
                else {
                    mImageViews[i].setVisibility(View.VISIBLE);
                    mImageViews[i].setImageResource(NUMBER[Integer.parseInt(digit)]);
                }
            }
        }
    }

    /**
     * Prepends '-' recursively until the length reaches limit; longer strings are returned
     * unchanged.
     */
    public static String zeropadEx(String num, int limit)
    {
        if (num.length() < limit)
        {
            return zeropadEx("-" + num, limit);
        }else
        {
            return num;
        }
    }
}
