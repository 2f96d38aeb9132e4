package com.alneto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL into LoaderImageViews on background threads, through a memory cache and a
 * file cache. With thumbnails set, images are decoded scaled down to about THUMB_SIZE pixels.
 */
public class FbImageLoader {

	static final int THUMB_SIZE = 272;

	MemoryCache memoryCache = new MemoryCache();
	FbFileCache fileCache;
	boolean thumbnails;
	// The URL each view waits for; a recycled view drops the answer for its former URL.
	private Map<LoaderImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<LoaderImageView, String>());
	ExecutorService executorService = Executors.newFixedThreadPool(5);

	public FbImageLoader(Context context, boolean thumbnails) {
		fileCache = new FbFileCache(context);
		this.thumbnails = thumbnails;
	}

	public void DisplayImage(final String url, final Activity activity, final LoaderImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setSpinner();
		executorService.submit(new Runnable() {
			public void run() {
				if (!url.equals(imageViews.get(imageView)))
					return;
				final Bitmap bmp = getBitmap(url);
				memoryCache.put(url, bmp);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (!url.equals(imageViews.get(imageView)))
							return;
						if (bmp != null)
							imageView.setImageBitmap(bmp);
						else
							imageView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_thumb));
					}
				});
			}
		});
	}

	/**
	 * From the file cache, else downloaded into it. Null when neither works.
	 */
	Bitmap getBitmap(String url) {
		File f = fileCache.getFile(url);
		Bitmap b = decodeFile(f);
		if (b != null)
			return b;
		try {
			// getContent() gives an AWT image producer for image types, so the stream is read
			// from the connection.
			InputStream is = new URL(url).openConnection().getInputStream();
			OutputStream os = new FileOutputStream(f);
			try {
				FbUtils.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
			}
			return decodeFile(f);
		} catch (Exception ex) {
			f.delete();
			return null;
		}
	}

	private Bitmap decodeFile(File f) {
		if (!f.exists())
			return null;
		try {
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			if (thumbnails) {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				InputStream in = new FileInputStream(f);
				BitmapFactory.decodeStream(in, null, o);
				in.close();
				int scale = 1;
				while (o.outWidth / scale / 2 >= THUMB_SIZE && o.outHeight / scale / 2 >= THUMB_SIZE)
					scale *= 2;
				o2.inSampleSize = scale;
			}
			InputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return b;
		} catch (Exception e) {
			return null;
		}
	}
}
