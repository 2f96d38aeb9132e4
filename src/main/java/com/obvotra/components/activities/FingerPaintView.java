/*
 * Draws finger strokes onto a mask bitmap owned by the hosting paint activity, which the view
 * reaches through a weak reference. Measuring at a new size allocates that bitmap. For a fresh
 * mask, the view's own canvas draws into the bitmap. For a saved or temp mask, a MaskLoader is
 * posted to draw the stored image and then switch the activity's draw canvas. Touch events build a
 * smoothed path that onDraw previews above the bitmap. On finger up the path is committed to the
 * activity's draw canvas. Every single-pointer touch also widens the activity's painted bounds by
 * the stroke width.
 */
package com.obvotra.components.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.obvotra.components.images.BitmapFactoryHelper;
import com.obvotra.components.utils.Log2;

import java.lang.ref.WeakReference;
import java.util.Calendar;

@SuppressLint("ClickableViewAccessibility")
public class FingerPaintView extends View {
    /**
     * Every method dereferences this without a null check, so the activity must still be alive
     * whenever the view is measured, drawn or touched.
     */
    WeakReference activityRef = null;
    private Canvas paintCanvas;
    private Path path;
    private Paint paint;
    /**
     * Built once in the constructor. The mask file it loads is chosen from the activity's
     * savedTempMask and index at construction time, not at measure time.
     */
    private Runnable maskLoader = null;
    private DisplayMetrics metrics = new DisplayMetrics();
    private float lastX;
    private float lastY;
    /**
     * Target rect for the saved mask, set by MaskLoader from the image's on-screen position.
     */
    Rect maskRect;
    /**
     * Wraps the bitmap from the saved-mask branch of onMeasure; MaskLoader draws into it and later
     * makes it the activity's draw canvas.
     */
    Canvas maskCanvas;
    /**
     * Time of the last stroke start or redraw, used to limit redraws to one per 20 ms.
     */
    private long lastTime;

    public FingerPaintView(FingerPaintActivity fingerPaintActivity) {
        super(fingerPaintActivity);
        activityRef = new WeakReference(fingerPaintActivity);
        path = new Path();
        paint = new Paint(Paint.DITHER_FLAG);
        maskRect = new Rect(0, 0, 0, 0);
        maskCanvas = new Canvas();
        paintCanvas = new Canvas();
        // The activity's savedTempMask, index and maskStore must already be set, because
        // MaskLoader reads them here.
        maskLoader = new MaskLoader((FingerPaintActivity)activityRef.get() );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measurement can run several times. Only a pass at a new size allocates a new bitmap at
        // the measured size and, for a saved mask, posts another delayed load.
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        FingerPaintActivity currentActivity = (FingerPaintActivity) activityRef.get();
        // Example: with a 1080x1500 bitmap, a pass measuring 1080x1500 returns here. A pass at
        // 1080x1200 falls through and replaces the bitmap.
        if (currentActivity.maskBitmap != null && currentActivity.maskBitmap.getWidth() == viewWidth
                && currentActivity.maskBitmap.getHeight() == viewHeight) {
            return;
        }

        Log2.debug("FingerPaint", "viewWidth: " + viewWidth + ", viewHeight: " + viewHeight);
        Log2.debug("FingerPaint", "index " + currentActivity.index +" savedTempMask " + currentActivity.savedTempMask);

        // if we are creating a new mask
        if (currentActivity.index == -1 && !currentActivity.savedTempMask) {
            // create a new mask bitmap to hold the new canvas
            Log2.info("FingerPaint", "No mask saved, mask_bitmap size " + viewWidth + "x" + viewHeight);
            // Index -1 with no temp mask means a fresh mask. paintCanvas draws straight into the
            // blank bitmap and becomes the activity's draw canvas at once.
            currentActivity.maskBitmap = BitmapFactoryHelper.createBitmap(
                    currentActivity, viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            paintCanvas.setBitmap(currentActivity.maskBitmap);
            currentActivity.drawCanvas = paintCanvas;
        } else {
            Log2.debug("FingerPaint", "Mask saved");
            // if we are processing a saved mask, load that as bitmap

            // creates the bitmap for the painting mask
            currentActivity.maskBitmap = BitmapFactoryHelper.createBitmap(currentActivity, viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

            Log2.debug("FingerPaint", "maskBitmap: " + currentActivity.maskBitmap);
            Log2.debug("FingerPaint", "lImageMaskCanvas: " + maskCanvas);

            // drawCanvas is left unchanged here; MaskLoader switches it to maskCanvas after
            // drawing the stored image.
            maskCanvas.setBitmap(currentActivity.maskBitmap);

            // A loaded mask counts as painted before any touch, and the flag is copied into the
            // result intent.
            currentActivity.painted = true;
            currentActivity.resultIntent.putExtra("painted", currentActivity.painted);

            // load the saved mask after a short delay
            postDelayed(maskLoader, 200);    //200 mills
        }
    }

    @Override
    protected void onSizeChanged(int viewWidth, int viewHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(viewWidth, viewHeight, oldWidth, oldHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            FingerPaintActivity currentActivity = (FingerPaintActivity) activityRef.get();
            // Nothing is drawn until onMeasure has created the bitmap. After that, the committed
            // bitmap is drawn first and the in-progress path on top with the activity's stroke
            // paint.
            if (currentActivity.maskBitmap != null) {
                if (paint == null)
                    paint = new Paint(Paint.DITHER_FLAG);
                canvas.drawBitmap(currentActivity.maskBitmap, 0, 0, paint);
                canvas.drawPath(path, currentActivity.strokePaint);
            }
        }
    }

    /**
     * Starts a new path at the touch point. Resetting lastTime means the throttled redraw in
     * onTouchEvent does not fire for the down event itself.
     */
    private void startStroke(float x, float y) {
        lastTime = Calendar.getInstance().getTimeInMillis();

        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * A move of at least one pixel on either axis adds a quadratic curve: the previous point is
     * the control and the midpoint is the end, so segments join smoothly. Example: last (100,100)
     * and touch (110,104) give quadTo(100,100, 105,102), and the last point becomes (110,104). A
     * move under one pixel on both axes, with one axis exactly unchanged, adds a radius-1 circle
     * at the last point instead and leaves lastX and lastY as they were.
     */
    private void continueStroke(float x, float y){
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 1 || dy >= 1) {
            // A jump of 300 pixels or more on an axis only logs a warning; the curve is still
            // added.
            if (dx >= 300 || dy >= 300) {
                Log2.warning("FingerPaint", "se fue al carajo x " + x + " y " + y + " "
                        + lastX + "-" + (lastX + x) / 2 + " " + lastY + "-" + (lastY + y) / 2);
            }
            Log2.info("FingerPaint", "quad to x " + x + " y " + y + " "
                    + lastX + "-" + (lastX + x) / 2 + " " + lastY + "-" + (lastY + y) / 2);

            path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            lastX = x;
            lastY = y;
        } else if (dx == 0 || dy == 0) {
            Log2.info("FingerPaint", "circle " + lastX + " " + lastY);
            path.addCircle(lastX, lastY, 1, Path.Direction.CW);
        }
    }

    /**
     * Ends the path with a line to the last point and draws it permanently onto the activity's
     * draw canvas. It then resets the path so onDraw stops previewing it. With no draw canvas the
     * stroke is dropped.
     */
    private void endStroke(){
        FingerPaintActivity currentActivity = (FingerPaintActivity) activityRef.get();
        path.lineTo(lastX, lastY);
        if (currentActivity.drawCanvas != null) {
            currentActivity.drawCanvas.drawPath(path, currentActivity.strokePaint);
        }
        path.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FingerPaintActivity currentActivity = (FingerPaintActivity) activityRef.get();
        float x = event.getX();
        float y = event.getY();
        // Only single-pointer events are handled. Multi-touch events are consumed but change
        // nothing.
        if (event.getPointerCount() <= 1) {
            // The bounds grow by strokeWidth around each point. Example: a touch at (50,80) with
            // width 10 lowers minX to at most 40 and minY to at most 70.
            currentActivity.minX = Math.min(x - currentActivity.strokeWidth, currentActivity.minX);
            currentActivity.minY = Math.min(y - currentActivity.strokeWidth, currentActivity.minY);
            currentActivity.maxX = Math.max(x + currentActivity.strokeWidth, currentActivity.maxX);
            currentActivity.maxY = Math.max(y + currentActivity.strokeWidth, currentActivity.maxY);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x,y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    continueStroke(x,y);
                    break;
                // Finger up redraws at once, so the committed stroke shows whatever the throttle
                // says.
                case MotionEvent.ACTION_UP:
                    endStroke();
                    invalidate();
                    break;
                default:
                    break;
            }

            // Any handled touch, even a bare down, marks the mask as painted.
            if (!currentActivity.painted) {
                currentActivity.painted = true;
                currentActivity.resultIntent.putExtra("painted", true);
            }

            // throttle redraws while drawing
            if (Calendar.getInstance().getTimeInMillis() - lastTime > 20) {
                lastTime = Calendar.getInstance().getTimeInMillis();
                invalidate();
            }
        }
        // Returning true claims the gesture, so later move and up events arrive here.
        return true;
    }
}
