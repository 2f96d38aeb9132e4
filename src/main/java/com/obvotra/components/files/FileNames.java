package com.obvotra.components.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Names for intermediate files.
 */
public class FileNames {

    /**
     * A path in dir named prefix + n + ext, where n cycles through the given number of slots, so a
     * cache keeps at most that many files of one kind.
     */
    public static String createPath(Context context, String dir, String prefix, String ext, int slots) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int n = prefs.getInt("filenames_" + prefix, 0) % slots;
        prefs.edit().putInt("filenames_" + prefix, (n + 1) % slots).commit();
        return new File(dir, prefix + n + ext).getAbsolutePath();
    }

    public static String timestamp() {
        return Long.toString(System.currentTimeMillis());
    }
}
