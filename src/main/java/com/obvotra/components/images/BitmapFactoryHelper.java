package com.obvotra.components.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.obvotra.components.utils.Log2;

import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap loading helpers.
 */
public class BitmapFactoryHelper {

    /**
     * Shows the placeholder, then downloads the picture at url in the background and shows it in
     * the view; a picture that cannot be loaded leaves the placeholder.
     */
    public static void loadInto(final Activity activity, final String url, final ImageView view, int placeholder) {
        view.setImageResource(placeholder);
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null)
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                } catch (Exception e) {
                    Log2.exception(e);
                }
            }
        }).start();
    }
}
