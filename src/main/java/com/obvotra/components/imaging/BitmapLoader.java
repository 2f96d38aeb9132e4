package com.obvotra.components.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.obvotra.components.utils.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders views into image files.
 */
public class BitmapLoader {

	/**
	 * Draws view, cuts out the lens rectangle (view coordinates), scales it to width x height and
	 * writes it to file in the given format. Returns false when the file could not be written.
	 */
	public static boolean saveViewToFile(Context context, View view, Rect lens, int width, int height,
			File file, Bitmap.CompressFormat format) {
		Bitmap whole = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(whole));
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// JPEG has no alpha: what is see-through comes out white
		if (format != Bitmap.CompressFormat.PNG)
			canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(whole, lens, new Rect(0, 0, width, height), null);
		whole.recycle();
		file.getParentFile().mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			out.compress(format, 95, fos);
			fos.close();
			return true;
		} catch (IOException e) {
			Log2.error("BitmapLoader", "cannot write " + file, e);
			return false;
		} finally {
			out.recycle();
		}
	}
}
