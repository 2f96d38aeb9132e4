package com.obvotra.components.cache;

import android.content.Context;

import com.obvotra.components.utils.Log2;

import java.io.File;

/**
 * Local copies of remote files.
 */
public class CachePaths {

	/** The cache file of a URL (named by its hash); a local path is its own copy. */
	public static String getLocalPath(Context context, String source) {
		if (source == null || !source.startsWith("http"))
			return source;
		return new File(Log2.getCacheDir(context), "dl" + Integer.toHexString(source.hashCode())).getAbsolutePath();
	}
}
