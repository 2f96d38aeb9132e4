package com.obvotra.components.files;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names for new output files.
 */
public class FileNamer {

	/**
	 * A name not yet taken in dir: prefix, the date and time, and ext, e.g.
	 * "PhotoMontager_20260101_120000.jpg", with "_1", "_2"... added when that file exists.
	 */
	public static String newFileName(Context context, String dir, String prefix, String ext) {
		String base = prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		String name = base + "." + ext;
		for (int i = 1; new File(dir, name).exists(); i++)
			name = base + "_" + i + "." + ext;
		return name;
	}
}
