/*
 * Displays one photo in an ImageView and lets the user place and adjust it by touch. loadPhoto or
 * loadBmp fits the picture into a box, centres it with offsets x0 and y0 and records the fitted
 * size; matrix_img then carries zoom, rotation and that offset into setImageMatrix. Brightness and
 * contrast redraws build a new bitmap from bmp_scaled through a colour matrix, so one of the load
 * methods must run first. menuClick and imgClick map the image rectangle through the current
 * matrix to test touches against the photo and a corner menu.
 */
package com.alneto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;

public class CustomDrawableView extends ImageView {
	Bitmap bmp;
	Bitmap bmp_scaled;
	/**
	 * Fit factor from the last load; loadBmp also copies it into sscale.
	 */
	Float scale;
	/**
	 * Rotation in degrees, added to by rot and replaced by rotA.
	 */
	Integer rot;
	/**
	 * Current zoom factor used whenever zoomA or rotA rebuilds the matrix.
	 */
	Float sscale;
	/**
	 * bright is the offset added to each colour channel and contr the gain multiplied into it;
	 * both feed every colour-matrix redraw.
	 */
	Float bright;
	Float contr;
	/**
	 * Offsets that centre the fitted image in the load box; every matrix rebuild applies them
	 * last.
	 */
	Integer x0;
	Integer y0;
	/**
	 * Reused rectangle, reset to the image bounds and mapped through the image matrix on each
	 * touch test.
	 */
	RectF r;
	public Boolean menuOn;
	public Boolean selected;
	final int color;
	final Paint paint;
	Paint paint_frame;
	public int resolution;
	public String photoPath;
	Integer img_height;
	Integer img_width;
	Boolean loaded;
	Paint darknessPaint;
	ColorMatrix colormatrix;
	Matrix matrix_img;

	/**
	 * Both constructors set the same defaults: zoom and contrast gain 1, brightness offset 1, no
	 * rotation, menu closed; a change to one belongs in the other too.
	 */
	public CustomDrawableView(Context context) {
		super(context);
		color = 0xff0011aa;
		paint = new Paint();
		paint_frame = new Paint();
		this.menuOn = false;
		this.selected = false;
		rot=0;
		sscale = 1.0f;
		bright = 1.0f;
		contr = 1.0f;
		this.loaded = false;
		this.paint.setARGB(125, 75, 75, 75);
		this.paint.setAntiAlias(true);
		matrix_img = new Matrix();
		matrix_img.setScale(1.0f, 1.0f);
		matrix_img.setRotate(0.0f);
		darknessPaint = new Paint();
		colormatrix = new ColorMatrix(); 

	}
	
	public CustomDrawableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		color = 0xff0011aa;
		paint = new Paint();
		paint_frame = new Paint();
		this.menuOn = false;
		this.selected = false;
		rot=0;
		sscale = 1.0f;
		bright = 1.0f;
		contr = 1.0f;
		this.loaded = false;
		this.paint.setARGB(125, 75, 75, 75);
		this.paint.setAntiAlias(true);
		matrix_img = new Matrix();
		matrix_img.setScale(1.0f, 1.0f);
		matrix_img.setRotate(0.0f);
		darknessPaint = new Paint();
		colormatrix = new ColorMatrix(); 

	}
	
	public void savePhoto() {
	}

	/**
	 * Reads the file twice: first only the bounds, then the pixels with a power-of-two
	 * inSampleSize. For example 3000x2000 with WIDTH 700 halves once to 1500x1000, stops because
	 * 500 < 700, and decodes with sample size 2. An exception outside the retry loop, such as a
	 * missing file, yields null.
	 */
	private Bitmap decodeFile(File f,int WIDTH){
		Bitmap b = null;
		try {
			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			
			int width_tmp=o.outWidth;
			int height_tmp=o.outHeight;

			int scale=1;
			// Halving stops as soon as either side would drop below WIDTH, so both sides stay at
			// least WIDTH when the image starts that large.
			while(true) {
				if(width_tmp/2 < WIDTH || height_tmp/2 < WIDTH)
					break;
				width_tmp/=2;
				height_tmp/=2;
				scale*=2;
			}

			//decode with inSampleSize, doubling the sample size on failure
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// An exception while decoding doubles the sample size and tries again; a null result
			// means the data could not be decoded, so the loop ends and null is returned.
			while(b==null) {
				try {
					o2.inSampleSize=scale;
					fis = new FileInputStream(f);
					b = BitmapFactory.decodeStream(fis, null, o2);
					fis.close();
					if(b==null)
						break;
				}
				catch(Exception e) {
					scale*=2;
				}
			}

			
		} catch (Exception e) {}
		return b;
	}
	
	/**
	 * Fits the photo into a dw by dh box, keeping its aspect ratio, and centres it: the side with the
	 * smaller box-to-image ratio is fitted. For example, 1400x1000 in 700x700 gives scale 0.5, the
	 * size becomes 700x500, x0 is 0 and y0 is 100.
	 */
	public void loadPhoto(String chosenPhoto, Integer whereFrom, Integer dw, Integer dh, Integer x, Integer y, Boolean iselected) {
		this.photoPath = chosenPhoto;
		// Decodes at roughly 700 pixels on the shorter side before fitting; a null decode leaves
		// the view unchanged.
		this.bmp = decodeFile(new File(chosenPhoto), 700);
		if(this.bmp != null) {
			// An image that already fits keeps its size, and scale keeps whatever value it had
			// before.
			if(bmp.getHeight() <= dh && bmp.getWidth() <= dw) {
				this.img_height = this.bmp.getHeight();
				this.img_width = this.bmp.getWidth(); 
			}
			else {
				// The two conditions are complementary, so exactly one branch sets the size.
				if(dw/(float)bmp.getWidth() < dh/(float)bmp.getHeight()) {
					this.scale = dw/(float)(this.bmp.getWidth());                          
					this.img_height = Math.round(this.bmp.getHeight() * scale);
					this.img_width = dw;
				}
				if(dw/(float)bmp.getWidth() >= dh/(float)bmp.getHeight()) {
					this.scale = dh/(float)(this.bmp.getHeight());                          
					this.img_width = Math.round(this.bmp.getWidth() * scale);
					this.img_height = dh;
				}
			}
			this.x0 = (dw - img_width) / 2;
			this.y0 = (dh - img_height) / 2;

			// postTranslate composes onto whatever matrix_img already holds, so this offset adds
			// to any earlier translation.
			matrix_img.postTranslate(x0, y0);
			// Here the bitmap itself is resized and the matrix only moves it.
			bmp_scaled = Bitmap.createScaledBitmap(bmp, img_width, img_height, false);
			this.setImageBitmap(bmp_scaled);
			this.setImageMatrix(matrix_img);		
			// r starts as the fitted bounds in image coordinates.
			this.r = new RectF(0, 0, this.img_width, this.img_height); 
			this.selected = iselected;
			this.loaded = true;
			invalidate();
		}
	}	
	
	/**
	 * Unlike loadPhoto, the bitmap keeps its full size and the matrix does the scaling. As there, the
	 * side with the smaller box-to-image ratio is fitted.
	 */
	public void loadBmp(Bitmap bmp, int dw, int dh) {
		if(bmp!=null) {
			if(bmp.getHeight() <= dh && bmp.getWidth() <= dw) {
				this.scale = 1.0f;
				this.img_width = bmp.getWidth();
				this.img_height = bmp.getHeight();
			}
			else {           
				if(dw/(float)bmp.getWidth() < dh/(float)bmp.getHeight()) {
					this.scale = dw/(float)(bmp.getWidth());                          
					this.img_height = Math.round(bmp.getHeight() * scale);
					this.img_width = dw;
				}
				else {
					this.scale = dh/(float)(bmp.getHeight());                          
					this.img_width = Math.round(bmp.getWidth() * scale);
					this.img_height = dh;

				}
			}
			this.x0 = (dw - img_width) / 2;
			this.y0 = (dh - img_height) / 2;
			// sscale starts at the fit factor, so later zoom steps are relative to the fitted
			// size.
			this.sscale = this.scale;
			// setScale resets the matrix before the translation, dropping any earlier zoom or
			// rotation.
			matrix_img.setScale(scale, scale);
			matrix_img.postTranslate(x0, y0);
			// The brightness and contrast redraws start from this bitmap, which the matrix scales.
			bmp_scaled = bmp;
			this.setImageBitmap(bmp);
			this.setImageMatrix(matrix_img);
			this.r = new RectF(0, 0, img_width, img_height); 	
			this.loaded=true;
			invalidate();
		}
	}
	
	
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
	}
    
	/**
	 * Whenever the selection state changes the menu is closed; a call that matches the current
	 * state does nothing and skips the redraw.
	 */
	public void select() {
		if(!this.selected) {
			this.selected = true;
			menuOn = false;		
			invalidate();
		}
	}

	public void deselect() {
		if(selected) {
			selected = false;
			menuOn = false;
			invalidate();
		}
	}
	
	/**
	 * Relative zoom: adds v to the current factor, for example 0.5 plus 0.05 gives 0.55, then
	 * rebuilds through zoomA.
	 */
	public void zoom(Float v) {
		zoomA(v + this.sscale);
	}
	
	/**
	 * Rebuilds the matrix from scratch in a fixed order: scale, rotate about the image's top-left,
	 * then move by x0 and y0, so the picture turns in place before it is positioned.
	 */
	public void zoomA(Float v) {
		this.sscale = v;
		matrix_img.setScale(sscale, sscale);
		matrix_img.postRotate(this.rot);
		matrix_img.postTranslate(x0, y0);
		this.setImageMatrix(matrix_img);
	}

	/**
	 * Stores the new offset and repaints a fresh copy of bmp_scaled, so adjustments never stack on
	 * an already altered bitmap; the current contr is applied as well.
	 */
	public void brightA(Float v) {
		this.bright = v;
		Bitmap alteredBitmap1 = Bitmap.createBitmap(bmp_scaled.getWidth(), 
		       bmp_scaled.getHeight(), bmp_scaled.getConfig());
		Canvas canvas = new Canvas(alteredBitmap1);
		Paint paint = new Paint();
	    ColorMatrix cm = new ColorMatrix();
	    // Red, green and blue each become contr times the channel plus bright, on the 0 to 255
	    // scale, while alpha passes through; for example contr 1.2 and bright 10 turn 100 into
	    // 130.
	    cm.set(new float[] { contr, 0, 0, 0, bright, 0, contr, 0, 0, bright, 0, 0, contr, 0, bright, 0, 0, 0,  1, 0});
	    paint.setColorFilter(new ColorMatrixColorFilter(cm));

		canvas.drawBitmap(bmp_scaled, new Matrix(), paint);
	    this.setImageBitmap(alteredBitmap1);
	}

	/**
	 * Absolute rotation: replaces rot and rebuilds the matrix in the same order as zoomA.
	 */
	public void rotA(Integer v) {
		this.rot = v;
		matrix_img.setScale(sscale, sscale);
		matrix_img.postRotate(this.rot);
		matrix_img.postTranslate(x0, y0);
		this.setImageMatrix(matrix_img);
	}

	/**
	 * Same redraw as brightA, replacing the gain instead of the offset.
	 */
	public void contrA(Float v) {
		this.contr = v;
		Bitmap alteredBitmap1 = Bitmap.createBitmap(bmp_scaled.getWidth(), 
		       bmp_scaled.getHeight(), bmp_scaled.getConfig());
		Canvas canvas = new Canvas(alteredBitmap1);
		Paint paint = new Paint();
	    ColorMatrix cm = new ColorMatrix();
	    cm.set(new float[] { contr, 0, 0, 0, bright, 0, contr, 0, 0, bright, 0, 0, contr, 0, bright, 0, 0, 0,  1, 0});
	    paint.setColorFilter(new ColorMatrixColorFilter(cm));

		canvas.drawBitmap(bmp_scaled, new Matrix(), paint);
	    this.setImageBitmap(alteredBitmap1);
	}

	
	/**
	 * Relative form: adds v to the gain, then redraws from bmp_scaled like contrA.
	 */
	public void contr(Float v) {
		this.contr = this.contr + v;
		Bitmap alteredBitmap1 = Bitmap.createBitmap(bmp_scaled.getWidth(), 
		       bmp_scaled.getHeight(), bmp_scaled.getConfig());
		Canvas canvas = new Canvas(alteredBitmap1);
		Paint paint = new Paint();
	    ColorMatrix cm = new ColorMatrix();
	    cm.set(new float[] { contr, 0, 0, 0, bright, 0, contr, 0, 0, bright, 0, 0, contr, 0, bright, 0, 0, 0,  1, 0});
	    paint.setColorFilter(new ColorMatrixColorFilter(cm));

		canvas.drawBitmap(bmp_scaled, new Matrix(), paint);
	    this.setImageBitmap(alteredBitmap1);

	}

	/**
	 * Relative form: adds v to the offset and redraws with both current values.
	 */
	public void bright(Float v) {
		this.bright = this.bright + v;
		Bitmap alteredBitmap1 = Bitmap.createBitmap(bmp_scaled.getWidth(), 
		       bmp_scaled.getHeight(), bmp_scaled.getConfig());
		Canvas canvas = new Canvas(alteredBitmap1);
		Paint paint = new Paint();
	    ColorMatrix cm = new ColorMatrix();
	    cm.set(new float[] { contr, 0, 0, 0, bright, 0, contr, 0, 0, bright, 0, 0, contr, 0, bright, 0, 0, 0,  1, 0});
	    paint.setColorFilter(new ColorMatrixColorFilter(cm));

		canvas.drawBitmap(bmp_scaled, new Matrix(), paint);
	    this.setImageBitmap(alteredBitmap1);
	}

	
	/**
	 * Unlike rotA, this post-rotates the existing matrix after its translation, so the turn pivots
	 * around the view's origin rather than the image corner; rot still tracks the total for later
	 * rebuilds.
	 */
	public void rot(Integer v) {
		this.rot = this.rot + v;
		matrix_img.postRotate(v);
		this.setImageMatrix(matrix_img);
		Log.i("ROT", Integer.toString(this.rot));
	}

	
	/**
	 * Maps the image bounds through the current matrix into view coordinates, then hit-tests the
	 * touch. With the menu open, four 50 by 40 cells below the top-left corner act: zoom in and
	 * out in the band 40 to 80 below the top, rotate by 3 degrees either way in the band 80 to
	 * 120. A touch within 24 pixels of the corner toggles the menu; that box ends above the cells,
	 * so one touch cannot do both.
	 */
	public void menuClick(MotionEvent me) {
		r.set(0, 0, this.img_width, this.img_height);
		this.getImageMatrix().mapRect(r);
		if(this.menuOn) {
			//+
			if (me.getX() < r.left + 50  && me.getX() > r.left &&
					me.getY() < r.top + 80 && me.getY() > r.top + 40) {
				this.zoom(0.05f);
				invalidate();
			}
			//-
			if (me.getX() < r.left + 100  && me.getX() > r.left + 50 &&
					me.getY() < r.top + 80 && me.getY() > r.top + 40) {
				this.zoom(-0.05f);
				invalidate();
			}
			//<>
			if (me.getX() < r.left + 50  && me.getX() > r.left &&
					me.getY() < r.top + 120 && me.getY() > r.top + 80) {
				this.rot(3);
				invalidate();
			}
			if (me.getX() < r.left + 100  && me.getX() > r.left + 50 &&
					me.getY() < r.top + 120 && me.getY() > r.top + 80) {
				this.rot(-3);
				invalidate();
			}
		}
		if(me.getX() < r.left + 24  && me.getX() > r.left - 24 &&
				me.getY() < r.top + 24 && me.getY() > r.top - 24) {
			this.menuOn = !this.menuOn;
			invalidate();
			Log.i("MENU", "MENU!");
		}
	}

	/**
	 * The 48-unit margin is added in image coordinates before mapping, so it scales with zoom: at
	 * factor 0.5 the touch area reaches 24 pixels past each edge.
	 */
	public boolean imgClick(MotionEvent me) {
		r.set(-48, -48, img_width+48, img_height+48);
		this.getImageMatrix().mapRect(r);
		return r.contains(me.getX(), me.getY());
	}

	
}
