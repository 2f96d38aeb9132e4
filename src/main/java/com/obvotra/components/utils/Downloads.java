package com.obvotra.components.utils;

import android.content.Context;

import com.obvotra.components.cache.CachePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches remote files into local copies.
 */
public class Downloads {

	/** True for a URL whose local copy is not there yet. */
	public static boolean needsDownload(String source, Context context) {
		return source != null && source.startsWith("http")
				&& !new File(CachePaths.getLocalPath(context, source)).exists();
	}

	/** Copies the URL into localPath; a failed fetch leaves no file and returns false. */
	public static boolean download(Context context, String source, String localPath) {
		File tmp = new File(localPath + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log2.error("Downloads", "HTTP " + conn.getResponseCode() + " for " + source);
				return false;
			}
			tmp.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			out.close();
			in.close();
			return tmp.renameTo(new File(localPath));
		} catch (IOException e) {
			Log2.error("Downloads", "cannot fetch " + source, e);
			tmp.delete();
			return false;
		}
	}
}
