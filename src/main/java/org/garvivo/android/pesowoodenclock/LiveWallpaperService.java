/*
 * Runs a live wallpaper that draws one of two background bitmaps, scrolled sideways by the
 * launcher's page offset. The engine decodes the bitmap for the stored "pref_key_wallpaper" index
 * on creation. Once the surface size is known, it computes the scroll range and the vertical
 * centering. It redraws on offset changes, on becoming visible and after a double tap. A double
 * tap flips the stored index between 0 and 1 and reloads the bitmap, so the choice carries over to
 * later engines.
 */
package org.garvivo.android.pesowoodenclock;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Date;

public class LiveWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine {
        private Rect mScreenRect;
        private Bitmap mBitmapBack;

        /**
         * Pixels by which the bitmap is wider than the screen; the drawn x runs from 0 to
         * -mBackFactor as mOffset goes from 0 to 1. Example: a bitmap 960 wide on a screen 480
         * wide gives 480, so an offset of 0.5 draws at x = -240.
         */
        private int mBackFactor = 0;
        /**
         * Top edge that centers the bitmap vertically; it is negative when the bitmap is taller
         * than the screen, e.g. (800 - 1000) / 2 = -100.
         */
        private int mBackYPos = 0;
        private int mScreenWidth = 0;
        private int mScreenHeight = 0;
        /**
         * Horizontal scroll fraction from 0 to 1; it starts centered until the first offset
         * arrives.
         */
        private float mOffset = 0.5f;

        /**
         * Wall-clock ms of the previous tap, read and replaced by isDoubletap().
         */
        private long mTouchTime = 0;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Taps are still handled through onCommand below, which is what switches the stage.
            setTouchEventsEnabled(false);

            int index = ArtsConfig.getInstance().read("pref_key_wallpaper", 0);
            mBitmapBack = getStageBitmap(LiveWallpaperService.this, index);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            if (mBitmapBack != null) {
                mBitmapBack.recycle();
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            mScreenWidth = width;
            mScreenHeight = height;
            mScreenRect = new Rect(0, 0, width, height);

            // Both values depend on the bitmap, so they stay 0 when no bitmap was decoded.
            if (mBitmapBack != null) {
                mBackFactor = mBitmapBack.getWidth() - width;
                mBackYPos = (height - mBitmapBack.getHeight()) / 2;
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
            super.onDesiredSizeChanged(desiredWidth, desiredHeight);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
           super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

           // In the preview the bitmap is always drawn centered, whatever offset is reported.
           if (isPreview()) {
               mOffset = 0.5f;
           }
           else {
               mOffset = xOffset;
           }

           drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                drawFrame();
            }
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras,
                                boolean resultRequested) {
            // isDoubletap() records the time of every tap, so only the second of two taps within
            // 200 ms switches the stage.
            if (action.equals(WallpaperManager.COMMAND_TAP) && isDoubletap()) {
                changeStageBitmap(LiveWallpaperService.this);
                drawFrame();
            }

            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        /**
         * Compares the current time with the previous tap. Taps at 1000 and 1150 ms give 150 <
         * 200, so it returns true. A third tap at 1300 also returns true, because it is compared
         * with 1150, not 1000.
         */
        private boolean isDoubletap() {
            boolean rtn = false;
            long time = new Date().getTime();
            if (time - mTouchTime < 200) {
                rtn = true;
            }
            mTouchTime = time;
            return rtn;
        }

        private void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    Paint paint = new Paint();
                    paint.setARGB(0xff, 0x00, 0x00, 0x00);
                    c.drawRect(mScreenRect, paint);

                    // In landscape the launcher offset is ignored and the bitmap is drawn at half
                    // the scroll range, i.e. centered.
                    if (mScreenWidth > mScreenHeight) {
                        c.drawBitmap(mBitmapBack, -0.5f * mBackFactor, mBackYPos, null);
                    }
                    else {
                        c.drawBitmap(mBitmapBack, -mOffset * mBackFactor, mBackYPos, null);
                    }
                }
            }
            finally {
               // The canvas is unlocked only when locking succeeded; posting it is what shows the
               // frame, even if drawing threw.
               if (c != null) {
                   holder.unlockCanvasAndPost(c);
               }
            }
        }

        /**
         * Cycles the stored index 0 → 1 → 0 and writes it back, so onCreate of a later engine
         * loads the same stage.
         */
        private void changeStageBitmap(Context context) {
            int index = ArtsConfig.getInstance().read("pref_key_wallpaper", 0);
            index++;
            if (index > 1) {
                index = 0;
            }

            ArtsConfig.getInstance().write("pref_key_wallpaper", index);

            // The old bitmap is recycled before the new one is decoded. Scroll range and centering
            // are recomputed only in onSurfaceChanged, not here.
            if (mBitmapBack != null) {
                mBitmapBack.recycle();
                mBitmapBack = getStageBitmap(context, index);
            }
        }

        /**
         * Index 0 selects the first image; any other value selects the second.
         */
        private Bitmap getStageBitmap(Context context, int index) {
            Bitmap rtn;
            if (index == 0) {
                rtn = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_livewall01);
            }
            else {
                rtn = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_livewall02);
            }
            return rtn;
        }
    }
}
