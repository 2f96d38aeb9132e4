package com.obvotra.components.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import java.io.File;

/**
 * The library's logging front and its small screen, colour and folder helpers.
 */
public class Log2 {

    private static final String TAG = "Log2";
    // verbose diagnostics (and the activity dumps that go with them) are off unless a build turns them on
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void trace(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void warning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        warning(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    public static void exception(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void logException(Throwable t) {
        exception(t);
    }

    /** Records that the named item was used (count is the number of uses to add). */
    public static void logEvent(Context context, String name, int count) {
        Log.i("event", name + " " + count);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /** Title and up button of the action bar; icon 0 keeps the default icon. */
    public static void setupActionBar(AppCompatActivity activity, String title, int icon) {
        ActionBar bar = activity.getSupportActionBar();
        if (bar == null) {
            return;
        }
        bar.setTitle(title);
        bar.setDisplayHomeAsUpEnabled(true);
        if (icon != 0) {
            bar.setIcon(icon);
        }
    }

    /** Parses a colour written as hex digits, with or without the leading '#'. */
    public static int parseColor(String color) {
        if (color == null || color.length() == 0) {
            return Color.BLACK;
        }
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDisplayWidth(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getDisplayHeight(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getScreenWidth(Display display) {
        return getDisplayWidth(display);
    }

    /** The screen's shorter side in pixels. */
    public static int getScreenSize(Display display) {
        return Math.min(getDisplayWidth(display), getDisplayHeight(display));
    }

    private static int screenLayout(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isLargeScreen(Context context) {
        return screenLayout(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isXLargeScreen(Context context) {
        return screenLayout(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Cache folder for intermediate files: the external one when there is one. */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** Folder under Pictures, named after the app, where results are saved. */
    public static File getOutputDir(Context context) {
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        dir.mkdirs();
        return dir;
    }

    /** File path of a content Uri (its media DATA column); a file Uri gives its own path. */
    public static String getPath(Context context, android.net.Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        android.database.Cursor cursor = context.getContentResolver().query(uri,
                new String[] { android.provider.MediaStore.MediaColumns.DATA }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The fields every post to the app's server carries: the app's package and the device language. */
    public static void addDefaultParams(Context context, java.util.List<com.obvotra.components.network.RequestParam> params) {
        params.add(new com.obvotra.components.network.RequestParam("app", context.getPackageName()));
        params.add(new com.obvotra.components.network.RequestParam("lang", java.util.Locale.getDefault().getLanguage()));
    }

    /**
     * Writes the picture at source as a binary PPM (P6) at ppm; returns its width and height
     * ({0, 0}, and no file, when it cannot be read).
     */
    public static int[] convertToPpm(Context context, String source, String ppm) {
        android.graphics.Bitmap bitmap = null;
        try {
            java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(source));
            bitmap = android.graphics.BitmapFactory.decodeStream(in);
            in.close();
        } catch (java.io.IOException e) {
            logException(e);
        }
        if (bitmap == null) {
            error(TAG, "cannot read " + source);
            return new int[] {0, 0};
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.recycle();
        byte[] rgb = new byte[w * h * 3];
        for (int i = 0; i < pixels.length; i++) {
            rgb[3 * i] = (byte) (pixels[i] >> 16);
            rgb[3 * i + 1] = (byte) (pixels[i] >> 8);
            rgb[3 * i + 2] = (byte) pixels[i];
        }
        try {
            java.io.OutputStream out = new java.io.FileOutputStream(ppm);
            out.write(("P6\n" + w + " " + h + "\n255\n").getBytes("US-ASCII"));
            out.write(rgb);
            out.close();
        } catch (java.io.IOException e) {
            logException(e);
        }
        return new int[] {w, h};
    }

    // END OF MEMBERS
}
