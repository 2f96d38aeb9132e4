package com.obvotra.components.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * Resize an image, keeping the ratio
	 * 
	 * @param path of the image
	 * @param size target size used to choose the sample rate
	 * @return resized Bitmap
	 */
	public static Bitmap decodeFile(String path, int size){
		return decodeFile(new File(path), size);
	}
	
	/**
	 * Decode an image file at full size
	 * 
	 * @return bitmap
	 */
	public static Bitmap decodeFile(File f){
		// This bounds-only pass just makes a missing file return null early; its result is not
		// used.
		Bitmap b=null;
		BitmapFactory.Options o=new BitmapFactory.Options();
		o.inJustDecodeBounds=true;
		try{
			decodeStream(f,o);
		} catch (FileNotFoundException ee){
			Log.e("imageutils", "Full PreImage file not found "+f);
			return b;
		}
		
		try{
			b=decodeStream(f, null);
		} catch (FileNotFoundException e){
			Log.e("imageutils", "file not found "+f);
		}
		
		return b;
	}
	
	/**
	 * Resize an image, keeping the ratio, sampled down by powers of 2 until smaller than size
	 * Right orientation from exif
	 * 
	 * @return bitmap
	 */
	public static Bitmap decodeFile(File f,int size){
		Bitmap b=null;
		int scale=1;
		
		try{
			//read the image dimensions
			BitmapFactory.Options o=new BitmapFactory.Options();
			o.inJustDecodeBounds=true;
			try{
				decodeStream(f,o);
			} catch (FileNotFoundException ee){
				Log.e("imageutils", "PreImage file not found "+f);
				return b;
			}
			
			//find the right scale value. it should be a power of 2
			int width_tmp=o.outWidth;
			int height_tmp=o.outHeight;

			// Halves while both sides are still at least size. For example, 4000x3000 with size
			// 960 gives 2000x1500, then 1000x750, so inSampleSize is 4. size must be positive:
			// with 0 the halving reaches 0 >= 0 and never ends.
			while(true){
					if(width_tmp>=size && height_tmp>=size){ 
					        width_tmp/=2;
					        height_tmp/=2;
					        scale*=2;
					} else break;
			}
			
			//decode and resize
			BitmapFactory.Options o2=new BitmapFactory.Options();
			o2.inSampleSize=scale;
			try{
				b=decodeStream(f, o2);
			} catch (FileNotFoundException e){
				Log.e("imageutils", "Image file not found "+f);
				return b;
			}
			
			//rotate
			Bitmap b2=rotateBmpExif(b, f.getAbsolutePath());
			
			// The decoded bitmap is recycled only when rotation returned a different bitmap.
			if(b!=b2) b.recycle();
			b=b2;
		}
		catch(Exception e){
			// Any failure is logged, and whatever b holds at that point is returned.
			Log.e("bmp", "Error in bmp decoding");
		}
		return b;
	}
	
	/**
	 * Decode an image file with the given options, closing its stream
	 */
	private static Bitmap decodeStream(File f, BitmapFactory.Options o) throws FileNotFoundException {
		FileInputStream in = new FileInputStream(f);
		try {
			return BitmapFactory.decodeStream(in, null, o);
		} finally {
			try { in.close(); } catch (IOException e) {}
		}
	}
	
	/**
	 * Rotate a bmp thanks to an image file
	 * 
	 * @param bmp Bitmap to be rotated
	 * @param image_path file path, used as reference for rotating the bmp
	 * @return the rotated bitmap, or null on error
	 */
	public static Bitmap rotateBmpExif(Bitmap bmp, String image_path){
		Bitmap image = null;
		if(bmp != null){
			// Read exif
            int orientation=0;
        	try {
        		// Paths containing "mask" skip EXIF and keep orientation 0, so they are never
        		// rotated.
        		if(!image_path.contains("mask")) //because masks do not have exif
        			orientation = new ExifInterface(image_path).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1); 
        	} catch (IOException e) {
        		Log.e("exif", "Error in exif reader");
        		// A failed EXIF read returns null and leaves bmp unrecycled.
        		return image;
        		}
		
			//rotate the image
        	Matrix m = new Matrix();
            // EXIF orientation 6, 3 and 8 mean a 90, 180 or 270 degree turn. Any other value,
            // mirrored ones included, leaves an identity matrix.
            if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
	        	m.setRotate(90);
	        else if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
	                m.setRotate(180);
	        else if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
	                m.setRotate(270);
	        image = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
	        // createBitmap may hand back the source itself; it is recycled only when a new bitmap
	        // was made.
	        if(image != bmp)
	        	bmp.recycle();
		}
		return image;
	}
	
	/**
	 * Scale an image file, will save as PNG if the path contains "mask", otherwise as JPEG
	 */
	public static void scaleImage(String chosenPhoto, File path, String filename, int size) {
		File file = new File (path, filename);
		Bitmap bmp=decodeFile(new File(chosenPhoto), size);
		if(bmp==null){
			Log.e("imageutils", "Error decoding "+chosenPhoto);
			return;
		}
		
		FileOutputStream out;
		try {
			File p = new File(path, "");
			p.mkdirs();
			out = new FileOutputStream(file);
		
			// Mask files are written as PNG, which keeps alpha; everything else is written as JPEG
			// at quality 90.
			if(chosenPhoto.contains("mask"))
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			else
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, out); 

			out.close();
			
		} catch (FileNotFoundException e) {
			Log.e("scaleImg", "File not found");
		} catch (IOException e) {
			Log.e("scaleImg", "IO problem");
		}
	}
	
	/**
	 * Check if the image is wide, taking the exif orientation into account
	 * 
	 * @param chosen_photo image file path
	 * @return True if wide
	 */
	public static boolean isWide(String chosen_photo){
		BitmapFactory.Options o=new BitmapFactory.Options();
		o.inJustDecodeBounds=true;
		try {
			decodeStream(new File(chosen_photo), o);
		} catch (FileNotFoundException e) {
			Log.e("scaleImg", "File not found");
			e.printStackTrace();
		}
		
		ExifInterface exifReader = null; 
		try {
			exifReader = new ExifInterface(chosen_photo);
		} catch (IOException e) {
			Log.e("exif", "Error in exif reader");
		}
		int orientation = exifReader != null ? exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1) : -1; 
		
		boolean wide = o.outWidth > o.outHeight;
        // Orientation 6 or 8 means a quarter turn, so the displayed width and height are swapped.
        if(orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) wide = !wide;
		
		return wide;
	}

}
