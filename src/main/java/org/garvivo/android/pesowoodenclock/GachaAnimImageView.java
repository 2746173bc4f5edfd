/*
 * Plays a short capsule animation in this ImageView: start() shows the first frame and begins a
 * chain of PesoWorker timer callbacks. Each callback advances one frame every INTERVAL ms until
 * the eighth frame and then notifies the registered listener. ArtsUtils.isJapan() picks the
 * Japanese or English frame set once per run. mIndex and mSpinning are shared between start() and
 * the callbacks, so a start() made while a run is in progress is ignored.
 */
package org.garvivo.android.pesowoodenclock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GachaAnimImageView extends ImageView{
    public interface OnGachaListener {
        void onAnimEnd();
    }

    /**
     * Frames indexed by mIndex from 0 to 7. The last five entries repeat one image, so the final
     * image stays on screen for several ticks before the run ends.
     */
    private static final int[] IMAGE_SWITCH_ON = {
        R.drawable.img_capsule_01,
        R.drawable.img_capsule_02,
        R.drawable.img_capsule_03,
        R.drawable.img_capsule_04,
        R.drawable.img_capsule_04,
        R.drawable.img_capsule_04,
        R.drawable.img_capsule_04,
        R.drawable.img_capsule_04,
    };

    private static final int[] IMAGE_SWITCH_ON_EN = {
        R.drawable.img_capsule_01_en,
        R.drawable.img_capsule_02_en,
        R.drawable.img_capsule_03_en,
        R.drawable.img_capsule_04_en,
        R.drawable.img_capsule_04_en,
        R.drawable.img_capsule_04_en,
        R.drawable.img_capsule_04_en,
        R.drawable.img_capsule_04_en,
    };

    /**
     * Delay in ms between frames. Seven advances of 150 ms each mean the listener fires about 1050
     * ms after start().
     */
    private static final long INTERVAL = 150;

    private int mIndex = 0;
    /**
     * True from start() until the callback that reaches index 7. It keeps a second timer chain
     * from starting, which would also increment mIndex and skip frames.
     */
    private boolean mSpinning = false;

    private OnGachaListener mListener = null;

    public GachaAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (!mSpinning) {
            mIndex = 0;
            mSpinning = true;
            
            if (ArtsUtils.isJapan()) {
                this.setImageResource(IMAGE_SWITCH_ON[mIndex]);
                spinOn();
            } else {
                this.setImageResource(IMAGE_SWITCH_ON_EN[mIndex]);
                spinOnEn();
            }
        }
    }

    private void spinOn() {
        PesoWorker.postDelayed(new PesoWorker.OnTimerListener(){
            @Override
            public void onTime() {
                mIndex++;
                GachaAnimImageView.this.setImageResource(IMAGE_SWITCH_ON[mIndex]);
                // Index 7 is the last entry of the eight-element arrays, so the chain stops here.
                // Each callback schedules at most one successor, so only one chain is ever
                // pending.
                if (mIndex >= 7) {
                    mSpinning = false;
                    if (mListener != null) {
                        mListener.onAnimEnd();
                    }
                }
                else {
                    GachaAnimImageView.this.setImageResource(IMAGE_SWITCH_ON[mIndex]);
                    spinOn();
                }
            }
        }, INTERVAL);
    }

    private void spinOnEn() {
        PesoWorker.postDelayed(new PesoWorker.OnTimerListener(){
            @Override
            public void onTime() {
                mIndex++;
                GachaAnimImageView.this.setImageResource(IMAGE_SWITCH_ON_EN[mIndex]);
                if (mIndex >= 7) {
                    mSpinning = false;
                    if (mListener != null) {
                        mListener.onAnimEnd();
                    }
                }
                else {
                    GachaAnimImageView.this.setImageResource(IMAGE_SWITCH_ON_EN[mIndex]);
                    spinOnEn();
                }
            }
        }, INTERVAL);
    }

    /**
     * The listener may stay null, since the callbacks check for null before calling onAnimEnd.
     */
    public void setOnListener(OnGachaListener listener) {
        mListener = listener;
    }
}
