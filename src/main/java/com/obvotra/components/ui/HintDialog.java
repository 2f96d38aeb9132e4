package com.obvotra.components.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The show-once hint: a dialog with a title, a message and an optional extra line, shown the first
 * time a screen asks for its key and never again.
 */
public class HintDialog {

    public static void showOnce(Activity a, String key, String title, String message, String extra) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        if (prefs.getBoolean("hint_" + key, false))
            return;
        prefs.edit().putBoolean("hint_" + key, true).commit();

        String text = message;
        if (extra != null && extra.length() > 0)
            text = message + "\n\n" + extra;
        new AlertDialog.Builder(a).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
