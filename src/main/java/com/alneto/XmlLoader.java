/*
 * Fetches the text at a URL through a file cache. A cached file older than the given age is
 * deleted, and a missing file is downloaded into place. The file's lines are then joined and
 * returned, or an empty string when neither the cached copy nor the download can be read.
 */
package com.alneto;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

public class XmlLoader {

	MemoryCache memoryCache = new MemoryCache();
	FbFileCache fileCache;
	
	public XmlLoader(Context context) {
		fileCache = new FbFileCache(context);
	}
	
	public void onDestroy() {
		fileCache.clear();
		memoryCache.clear();
		System.gc();
	}
	
	String getXml(String url, Long ttl) {
		File cacheFile = fileCache.getFile(url);
		// The ttl is in milliseconds, so a file modified at 1000 with ttl 500 is stale at time
		// 2000, since 1500 < 2000.
		if(cacheFile!=null && cacheFile.lastModified()+ttl<System.currentTimeMillis()) {
			cacheFile.delete();
		}
		File f=fileCache.getFile(url);
        BufferedReader stream = null;
        try {
			// If this open fails, for example after a stale file was deleted, control falls
			// through to the download.
			FileInputStream data = new FileInputStream(f);
			stream = new BufferedReader(new InputStreamReader(data));
		} catch (Exception ex) {
            try {
            	// download the file
            	InputStream is = (InputStream) new URL(url).getContent();
         	    OutputStream os = new FileOutputStream(f);
         	    try {
         	    	FbUtils.CopyStream(is, os);
         	    } finally {
         	    	os.close();
         	    	is.close();
         	    }
                FileInputStream data = new FileInputStream(f);
                stream = new BufferedReader(new InputStreamReader(data));
			} catch (Exception ee) {
				// A partial download is not kept as the cached copy.
				f.delete();
			}
        }
        if (stream != null) {
        	String line;
        	StringBuilder sb = new StringBuilder();
        	try {
        		// readLine strips line terminators, so the lines are joined with no separators.
        		while ((line = stream.readLine()) != null) {
        	        sb.append(line);
        	    }
			} catch (IOException e) {
				// Nothing;
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
					// Nothing
				}
			}
        	// A read error partway through still returns the text gathered so far.
        	return sb.toString();
        }
        else {
        	return "";
        }
	}

	public void clearCache() {
		//clear memory cache
		memoryCache.clear();
		//clear file cache
		fileCache.clear();
	}
	
}
