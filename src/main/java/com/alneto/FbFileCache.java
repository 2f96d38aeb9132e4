package com.alneto;

import android.content.Context;

import java.io.File;

/**
 * Downloaded files (feeds and images) in the app's cache folder, one file per URL named by the
 * URL's hash code.
 */
public class FbFileCache {

	private File cacheDir;

	public FbFileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "fbcache");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
