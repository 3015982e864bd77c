/*
 * Draws a decoded bitmap stretched to the view's size and turns it a further 5 degrees on each
 * draw, while a Handler runnable invalidates the view every 30 ms so the turn animates.
 * setImageResource decodes the image and starts that loop; recycle stops the loop and frees the
 * bitmap.
 */
package net.ralrivel.project.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class RotateBitmapView extends View {

    private Bitmap mCacheBitmap;
    private Bitmap mBitmap;
    private float zoom = 1.0f;
    private int degree;
    private Handler handler = new Handler();
    private Runnable run = new Runnable() {

        @Override
        public void run() {
            // Reposting after removeCallbacks leaves at most one copy queued, so an extra post
            // from setImageResource merges into the same 30 ms loop.
            invalidate();
            handler.removeCallbacks(run);
            handler.postDelayed(run, 30);
        }
    };

    public RotateBitmapView(Context context, AttributeSet att) {
        super(context, att);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        // Scale first, then rotate about the view centre: a 48×48 bitmap in a 96×96 view is scaled
        // by 2 and spun about (48, 48).
        m.postScale((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        m.postRotate(degree, getWidth() * 0.5f, getHeight() * 0.5f);
        // degree runs 0, 5, …, 360 and then back to 0, so one full turn takes 73 draws, about 2.2
        // s if each 30 ms post yields one draw.
        if (degree >= 360) {
            degree = 0;
        } else {
            degree += 5;
        }
        canvas.drawBitmap(mBitmap, m, null);
    }

    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                resId);
        handler.post(run);
    }

    /**
     * Stops the redraw loop before freeing the bitmap; afterwards mBitmap is null, so onDraw
     * returns early.
     */
    public void recycle() {
        handler.removeCallbacks(run);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        if (mCacheBitmap != null && !mCacheBitmap.isRecycled()) {
            mCacheBitmap.recycle();
        }
        mBitmap = null;
    }
}
