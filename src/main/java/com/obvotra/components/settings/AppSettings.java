package com.obvotra.components.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's output settings, kept in the default shared preferences.
 */
public class AppSettings {

	/** Full-size templates and output instead of the small preview template (on unless the preference
	 * is false). */
	public static boolean isHighResolution(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getBoolean("highResolution", true);
	}

	/** "JPG" (default) or "PNG". */
	public static String getOutputFormat(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getString("outputFormat", "JPG");
	}
}
