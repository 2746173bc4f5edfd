/*
 * Shows a number of up to seven digits as digit images inside an inflated number_layout, next to a
 * fixed point image. The constructor collects the seven digit views in order. set() clamps the
 * value and left-pads its decimal string with '-' to seven characters. It then hides the view for
 * each padding character and sets the matching digit image for each remaining one.
 */
package org.garvivo.android.pesowoodenclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NumberLayout extends LinearLayout{
    public static int[] NUMBER = {
        R.drawable.peso_ma_0,
        R.drawable.peso_ma_1,
        R.drawable.peso_ma_2,
        R.drawable.peso_ma_3,
        R.drawable.peso_ma_4,
        R.drawable.peso_ma_5,
        R.drawable.peso_ma_6,
        R.drawable.peso_ma_7,
        R.drawable.peso_ma_8,
        R.drawable.peso_ma_9,
    };

    /**
     * mImageViews[i] receives character i of the padded string, so Image07 gets the first, most
     * significant position and Image01 the last digit.
     */
    public static int[] NUMBER_ID = {
        R.id.Image07,
        R.id.Image06,
        R.id.Image05,
        R.id.Image04,
        R.id.Image03,
        R.id.Image02,
        R.id.Image01,
    };
    
    private static final int SIZE = 7;
    
    private ImageView[] mImageViews;

    public NumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.number_layout, null);
        addView(layout);

        ImageView imagePoint = (ImageView)layout.findViewById(R.id.ImagePoint);
        imagePoint.setImageResource(R.drawable.peso_ma_pt);

        mImageViews = new ImageView[SIZE];
        for (int i = 0; i < SIZE; i++) {
            mImageViews[i] = (ImageView)layout.findViewById(NUMBER_ID[i]);
        }
    }

    public void set(long number) {
        // Clamping to seven nines keeps the string at no more than SIZE characters; for example,
        // 12345678 is shown as 9999999.
        if (number > 9999999) {
            number = 9999999;
        }
        
        String zeropadNum = zeropadEx(String.valueOf(number), SIZE);
        char[] nums = zeropadNum.toCharArray();
        for (int i = 0; i < SIZE; i++) {
            String digit = String.valueOf(nums[i]);
            // For 42 the padded string is "-----42": the five leading views are hidden and the
            // last two show 4 and 2.
            if( "-".equals(digit)){
                mImageViews[i].setVisibility( View.GONE );
            }else{
                mImageViews[i].setVisibility( View.VISIBLE );
                mImageViews[i].setImageResource(NUMBER[Integer.parseInt(digit)]);
            }
        }
    }

    /**
     * Prepends '-' recursively until the length reaches limit; a string already that long or
     * longer is returned unchanged, and an empty string becomes limit dashes.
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
