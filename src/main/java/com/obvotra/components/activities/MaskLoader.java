/*
 * Draws a saved mask image into the paint view's mask canvas once the underlying image has a
 * position on screen. The constructor picks the file: the temp mask when savedTempMask is set,
 * otherwise the stored mask at the activity's index. FingerPaintView.onMeasure posts run. It
 * reposts itself each second until the image layout reports a non-zero rect. Then it scales the
 * bitmap into that rect, reapplies the mask through the activity, and hands the mask canvas to the
 * activity as its draw canvas.
 */
package com.obvotra.components.activities;

import android.graphics.Bitmap;

import com.obvotra.components.images.BitmapLoader;
import com.obvotra.components.utils.Log2;

import java.io.File;
import java.lang.ref.WeakReference;

public class MaskLoader implements Runnable {
    private File maskFile;
    private WeakReference activityRef;

    public MaskLoader(FingerPaintActivity fingerPaint){
        File maskFile;
        if (fingerPaint.savedTempMask) {
            maskFile = fingerPaint.getTempMaskFile();
            Log2.info("FingerPaint", "onmeasure loading temp mask " + maskFile);
        } else {
            maskFile = fingerPaint.maskStore.getMaskFile(fingerPaint.index);
            Log2.info("FingerPaint", "onmeasure loading saved mask " + maskFile);
        }
        activityRef = new WeakReference(fingerPaint);
        this.maskFile = maskFile;
    }

    @Override
    public void run() {
        // Decoded before the position check, so each retry decodes the file again.
        Bitmap maskBitmap = BitmapLoader.loadBitmap(maskFile, 700);
        FingerPaintActivity currentActivity = (FingerPaintActivity) activityRef.get();

        int[] layoutPosition = currentActivity.imageLayout.getImagePosition();
        Log2.info("FingerPaint", "reload image " + layoutPosition[0] + " "
                + layoutPosition[1] + " " + layoutPosition[2] + " " + layoutPosition[3]);
        int left = layoutPosition[0];
        int top = layoutPosition[1];
        // getImagePosition gives left, top, width and height, from which right and bottom are
        // derived. Example: {40, 120, 1000, 750} gives the rect from (40,120) to (1040,870).
        int right = layoutPosition[2] + layoutPosition[0];
        int bottom = layoutPosition[3] + layoutPosition[1];

        // An all-zero rect means the image has not been placed yet. A retry is posted for one
        // second later, and this pass stops.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            Log2.info("ERROR", "IMAGE NOT LOADED YET!!!");
            currentActivity.paintView.postDelayed(this, 1000);
            return;
        }
        if (maskBitmap != null) {
            Log2.info("FingerPaint", "reloading old bitmap mask " + maskBitmap
                    + " w " + maskBitmap.getWidth() + " h " + maskBitmap.getHeight());

            currentActivity.paintView.maskRect.set(left, top, right, bottom);
            Log2.info("FingerPaint", "r1 x " + left + " y " + top + " w " + right + " z " + bottom);

            // A null source rect draws the whole bitmap scaled to fill maskRect, so the saved mask
            // lines up with the image whatever its decoded size.
            currentActivity.paintView.maskCanvas.drawBitmap(
                    maskBitmap, null, currentActivity.paintView.maskRect, null);

            // A temp mask is applied once and then dropped: the flag is cleared and the mask store
            // emptied.
            if (currentActivity.savedTempMask) {
                currentActivity.applyMask(left, top, layoutPosition[2], layoutPosition[3]);
                currentActivity.savedTempMask = false;
                currentActivity.maskStore.clear();
            } else {
                // The stored mask at the index is reapplied only if it loads; its canvas becomes
                // the activity's saved canvas first.
                currentActivity.savedMask = currentActivity.maskStore.loadMask(
                                    currentActivity.index);
                Log2.debug("FingerPaint", "mask: " + currentActivity.savedMask);
                if (currentActivity.savedMask != null) {
                    currentActivity.savedCanvas = currentActivity.savedMask.canvas;
                    currentActivity.applyMask(left, top, layoutPosition[2], layoutPosition[3]);
                }
            }
        }

        // Also reached when the file failed to decode, so later strokes go to maskCanvas even with
        // no stored image drawn.
        currentActivity.drawCanvas = currentActivity.paintView.maskCanvas;
        currentActivity.paintView.invalidate();
    }
}
