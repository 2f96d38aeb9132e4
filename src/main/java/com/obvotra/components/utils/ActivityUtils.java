package com.obvotra.components.utils;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

/**
 * Diagnostics of a screen: logs what it was started with and the file it works on.
 */
public class ActivityUtils {

	public static void prepare(Activity activity, String path) {
		Bundle extras = activity.getIntent().getExtras();
		if (extras != null)
			for (String key : extras.keySet())
				Log2.debug(activity.getLocalClassName(), key + " = " + extras.get(key));
		Log2.debug(activity.getLocalClassName(), "file " + path + (new File(path).exists() ? " exists" : " missing"));
	}
}
