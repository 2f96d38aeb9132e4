package com.obvotra.components.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image view that keeps a bitmap plus its own placement, zoom, rotation, flip, skew and colour
 * settings. Each change rebuilds the image matrix and the displayed bitmap from these fields.
 */
public class CustomDrawableView extends ImageView{
	
	public int x0,y0; //starting position
	
	public float scale; //initial scale
	
	public int img_height,img_width;
	
	public Bitmap bmp,bmp_scaled; //the current image in the object
	
	public Matrix matrix_img;
	
	public Boolean menuOn=false;
	
	public Boolean selected=false;
	
	final int color=0xff0011AA;
	
	final Paint paint = new Paint();
	
	Paint paint_frame=new Paint();
	
	public String photoPath;
	
	public int rot=0, resolution;
	
	public float sscale=1, hue, skewh, skewv;
	
	float rscale=1;
	
	public float bright=1;
	
	public float contr=1;

	public float sat=1;
	
	public int fliph=1;
	
	public int flipv=1;
	
	public int alpha=255;
	
	Paint darknessPaint;
	
	ColorMatrix colormatrix;
	
	boolean loaded=false;
	
    RectF r,frame=new RectF();
    
	// layer kind in the editor: 3 photo, 2 text
	public int kind;
	
	// the selection frame is drawn by the marker in the editor's selection layout, so it stays out
	// of a capture of the layers
	FrameLayout selectionLayout;
	View marker;
	
	// ======================== Constructors and destroy ========================
	
	public CustomDrawableView(Context c) {
		super(c);
		paint.setARGB(125, 75, 75, 75);
		paint.setAntiAlias(true);
		matrix_img = new Matrix();
		matrix_img.setScale(1, 1);
		matrix_img.setRotate(0);
		darknessPaint=new Paint();
		colormatrix = new ColorMatrix();
	}

	public CustomDrawableView(Context c, AttributeSet attrs) {
		super(c, attrs);
		paint.setARGB(125, 75, 75, 75);
		paint.setAntiAlias(true);
		matrix_img = new Matrix();
		matrix_img.setScale(1, 1);
		matrix_img.setRotate(0);
		darknessPaint=new Paint();
		colormatrix = new ColorMatrix();
	}
	
	/**
	 * Editor layer of the given kind whose selection frame goes into selectionLayout. The flags of
	 * the editor's other versions are not used here.
	 */
	public CustomDrawableView(Context c, boolean movable, boolean scalable, FrameLayout selectionLayout, int kind) {
		this(c);
		this.kind = kind;
		this.selectionLayout = selectionLayout;
		paint_frame.setStyle(Paint.Style.STROKE);
		paint_frame.setStrokeWidth(3);
		paint_frame.setColor(color);
		marker = new View(c) {
			@Override
			protected void onDraw(Canvas canvas) {
				if (selected && loaded)
					canvas.drawRect(frame, paint_frame);
			}
		};
		reattach();
	}

	public CustomDrawableView(Context c, boolean movable, boolean scalable, FrameLayout selectionLayout, int kind, boolean fit) {
		this(c, movable, scalable, selectionLayout, kind);
	}

	/** Takes the selection frame away while the layer is out of the editor (deleted, undoable). */
	public void detach() {
		selectionLayout.removeView(marker);
	}

	/** Puts the selection frame back. */
	public void reattach() {
		selectionLayout.addView(marker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/** Small copy of the layer's image, at most 96 px a side. */
	public Bitmap getThumb() {
		if (bmp_scaled == null)
			return null;
		float s = Math.min(1f, 96f / Math.max(bmp_scaled.getWidth(), bmp_scaled.getHeight()));
		return Bitmap.createScaledBitmap(bmp_scaled, Math.max(1, Math.round(bmp_scaled.getWidth() * s)),
				Math.max(1, Math.round(bmp_scaled.getHeight() * s)), true);
	}

	/** A layer let go wholly outside the view (dragged off the canvas) is to be deleted. */
	public boolean isDeleteGesture(MotionEvent e) {
		if (!loaded)
			return false;
		r.set(0, 0, img_width, img_height);
		getImageMatrix().mapRect(r);
		return !RectF.intersects(r, new RectF(0, 0, getWidth(), getHeight()));
	}

	/**
	 * Destroy this CustomDrawableView
	 */
	public void destroy() {
		if (selectionLayout != null)
			selectionLayout.removeView(marker);
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		if (bmp_scaled != null) {
			bmp_scaled.recycle();
			bmp_scaled = null;
		}
	}
	
	/**
	 * Copy all data from another custom drawable view
	 */
	public void copy_from(CustomDrawableView c){
		paint.set(c.paint);
		darknessPaint.set(c.darknessPaint);
		colormatrix.set(c.colormatrix);
		matrix_img.set(c.matrix_img);
		img_height=c.img_height;
		img_width=c.img_width;
		// The copy is offset 20 px right and down so it doesn't cover the source exactly. The
		// matrix gets the same shift so it stays in step with x0 and y0.
		x0 = c.x0 + 20;
		y0 = c.y0 + 20;
		matrix_img.postTranslate(20,20);
		rot = c.rot;
		fliph = c.fliph;
		flipv = c.flipv;
		skewv = c.skewv;
		skewh = c.skewh;
		scale = c.scale;
		sscale = c.sscale;
		rscale = c.rscale;
		bright = c.bright;
		contr = c.contr;
		sat = c.sat;
		hue = c.hue;
		// Both bitmaps are shared by reference with c, not copied, so recycling them through
		// either view affects both.
		bmp = c.bmp;
		alpha = c.alpha;
		setAlpha(alpha);
		bmp_scaled=c.bmp_scaled;
		r = new RectF(0, 0, img_width, img_height);
		loaded=c.loaded;
		setImageBitmap(bmp_scaled);
		setImageMatrix(matrix_img);
		applyEffects();
		invalidate();
	}
	
	/**
	 * Copy the transformation and effect data (and the source bitmap) from another custom drawable view
	 */
	public void copy_data(CustomDrawableView c){
		if(c != null){
			x0 = c.x0;
			y0 = c.y0;
			rot = c.rot;
			fliph = c.fliph;
			flipv = c.flipv;
			skewv = c.skewv;
			skewh = c.skewh;
			scale = c.scale;
			sscale = c.sscale;
			rscale = c.rscale;
			bright = c.bright;
			contr = c.contr;
			sat = c.sat;
			hue = c.hue;
			bmp = c.bmp;
			alpha = c.alpha;
			// img_width and img_height are not copied here, so r is built from this view's own
			// size.
			r = new RectF(0, 0, img_width, img_height);
			loaded=c.loaded;
		}
	}
	
	
	// ======================== Load images ========================
	/**
	 * Resize the image to fit within its parent size
	 * image centered within parent, offset by x, y
	 */
	public void loadDrawable(Drawable d, int dw, int dh, int x, int y, boolean iselected){
		// Only a BitmapDrawable is accepted; other Drawable types fail the cast.
		bmp = ((BitmapDrawable)d).getBitmap();
		//resize H or W if too much, keeping aspect ratio
		if(bmp.getHeight() > dh || bmp.getWidth() > dw){
			if(bmp.getHeight()<bmp.getWidth()){
				scale = (float)(dw / (bmp.getWidth()*1.3));
				img_height=Math.round(bmp.getHeight()*scale);
				img_width=(int)(dw/1.3);
			}
			// A square image takes this branch; the two tests never both match.
			if(bmp.getHeight()>=bmp.getWidth()){
				scale = (float)(dh / (bmp.getHeight()*1.3)); 
				img_width=Math.round(bmp.getWidth()*scale);
				img_height=(int)(dh/1.3);
			}
		} else{
			img_height=bmp.getHeight();
			img_width=bmp.getWidth();
		}
		// Here x0 and y0 are the top-left corner: centred in the box, then offset by x and y.
		x0 = ((dw - img_width)/2) + x;
		y0 = ((dh - img_height)/2) + y;

		// postTranslate adds to whatever the matrix already holds; it is not reset first.
		matrix_img.postTranslate(x0, y0);

		bmp_scaled = Bitmap.createScaledBitmap(bmp, img_width, img_height, false);
		setImageBitmap(bmp_scaled);
		setImageMatrix(matrix_img);
		r = new RectF(0, 0, img_width, img_height);
		selected=iselected;
		loaded=true;
		invalidate();
	}
	
	/**
	 * Load an image into the imageview as a photo
	 * resize imageview to its parent size
	 * x0, y0 centered within parent
	 */
	public void loadPhoto(String chosenPhoto, int whereFrom, int dw, int dh, int x, int y, boolean iselected, int size){
		photoPath=chosenPhoto;
		try {
			// The decode target is the smaller of size and half the box's longer side. For
			// example, 1080x1920 with size 1024 gives 960.
			bmp = ImageUtils.decodeFile(chosenPhoto,Math.min(size, Math.max(dw, dh)/2)); 

			//resize H or W if too much, keeping aspect ratio
			if(bmp!=null && (bmp.getHeight() > dh || bmp.getWidth() > dw)){
				if(bmp.getHeight()<bmp.getWidth()){
					scale = (float)(dw / (bmp.getWidth()*1.3));  
					img_height=Math.round(bmp.getHeight()*scale);
					img_width=(int)(dw/1.3);
				}
				if(bmp.getHeight()>=bmp.getWidth()){
					scale = (float)(dh / (bmp.getHeight()*1.3)); 
					img_width=Math.round(bmp.getWidth()*scale);
					img_height=(int)(dh/1.3);
				}
			} else if(bmp!=null){
				img_height=bmp.getHeight();
				img_width=bmp.getWidth();
			}
			else return;
			// Here x0 and y0 are the centre of the box, unlike loadDrawable. The next translate
			// shifts back by half the image.
			x0 = (dw / 2); //center
			y0 = (dh / 2);

			matrix_img.postTranslate(x0, y0);
			matrix_img.postTranslate(- img_width / 2, - img_height / 2);

			bmp_scaled = Bitmap.createScaledBitmap(bmp, img_width, img_height, false);
			setImageBitmap(bmp_scaled);
			setImageMatrix(matrix_img);
			r = new RectF(0, 0, img_width, img_height);
			selected=iselected;
			loaded=true;
			invalidate();
		} catch (NullPointerException e) {
			Log.e("imageutils", "Error loading bmp" );
		}
	}
	
	/**
	 * Load an image into the imageview as a bitmap
	 * Make the image fit within its parent
	 * x0, y0 centered within parent
	 */
	public void loadBmp(Bitmap bmp_,int dw, int dh){
		if( bmp_ != null ) {  
			bmp = bmp_;
			if(bmp.getHeight() > dh || bmp.getWidth() > dw){
				// The side with the smaller box-to-image ratio is fitted, so both sides fit. For
				// example, 2000x1000 into 1080x1920 gives scale 0.54, so 1080x540.
				if((float) dw/bmp.getWidth() < (float) dh/bmp.getHeight()){
					scale = (float) dw/bmp.getWidth();
					img_height = Math.round(bmp.getHeight()*scale);
					img_width=dw;
				}
				else{
					scale = (float) dh/bmp.getHeight(); 
					img_width=Math.round(bmp.getWidth()*scale);
					img_height=dh;
				}
			} else{
				scale = 1;
				img_width=bmp.getWidth();
				img_height=bmp.getHeight();
			}
			x0 = dw / 2;
			y0 = dh / 2;
			// bmp_scaled already has the fitted size, so the matrix and sscale start at 1.
			sscale=1;
			// setScale replaces the whole matrix, so earlier transforms are discarded here.
			matrix_img.setScale(1, 1);
			matrix_img.postTranslate(x0, y0);
			matrix_img.postTranslate(- img_width / 2, - img_height / 2);
			bmp_scaled = Bitmap.createScaledBitmap(bmp_, img_width, img_height, false);
			setImageBitmap(bmp_scaled);
			setImageMatrix(matrix_img);
			r = new RectF(0, 0, img_width, img_height);
			loaded=true;
			invalidate();

		}
	}
	
	
	/**
	 * Updates the image bounds (and the selection frame) before drawing
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(loaded){
			// r is mapped into view coordinates on every draw. frame is the selection frame, 10 px
			// larger on each side.
			r.set(0 ,0, img_width, img_height);
			getImageMatrix().mapRect(r);
			if(selected){
				frame.set(r);
				frame.left-=10;
				frame.right+=10;
				frame.top-=10;
				frame.bottom+=10;
			}
			if (marker != null)
				marker.invalidate();
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Mark as selected this imageview
	 */
	public void select(){
		if(!selected){
			selected=true;
			invalidate();
		}
	}
	
	/**
	 * Mark as not-selected this imageview
	 */
	public void deselect(){
		if(selected){
			selected=false;
			invalidate();
		}
	}
		
	/* zoom */
	public void zoom(Float z){
		// zoom is relative to the current scale; zoomA sets an absolute scale.
		zoomA(z+sscale);
	}
	public void zoomOnly(Float z){ //same as zoomA but only updates the matrix, without re-applying the color effects
		float old_rscale=rscale;
		float old_sscale=sscale;
		sscale=z;
		rscale=z;
		matrix_img.preTranslate(-x0, -y0);
		matrix_img.preTranslate( fliph*old_rscale*bmp_scaled.getWidth()/2, flipv*old_sscale*bmp_scaled.getHeight()/2);
		// setScale replaces the whole matrix. The result scales (negated on flipped axes), moves
		// the bitmap's centre to the origin, rotates it, moves it to (x0, y0) and skews it, as
		// applyEffects does. The image stays centred on (x0, y0) whatever the flip.
		matrix_img.setScale( fliph*rscale, flipv*sscale);
		matrix_img.postTranslate(-fliph*rscale*bmp_scaled.getWidth()/2, -flipv*sscale*bmp_scaled.getHeight()/2);
		matrix_img.postRotate( rot);
		matrix_img.postTranslate( x0, y0);
		matrix_img.postSkew(skewh, skewv);
		setImageMatrix( matrix_img );
		invalidate();
	}
	public void zoomA(Float z){
		sscale=z;
		rscale=z;
		applyEffects();
	}
	
	/* rotate */
	public void rotA(int a){
		rot=a;
		applyEffects();
	}
	
	/* contrast */
	public void contrA(Float c){
		contr=c;
		applyEffects();
	}
	
	/* brightness */
	public void brightA(Float b){
		bright=b;
		applyEffects();
	}
	
	/* saturation */
	public void satA(Float s){
		sat=s;
		applyEffects();
	}
	
	/* hue */
	public void hueA(Float h){
		hue=h;
		applyEffects();
	}
	
	/**
	 * Keeps a value between -p_limit and +p_limit.
	 * This is used for hue correction in particular. 
	 * @param p_val the value to be cleaned
	 * @param p_limit the maximum absolute value
	 * @return a value between -p_limit and +p_limit
	 */
	protected static float cleanValue(float p_val, float p_limit) {
		// For example, cleanValue(250, 180) returns 180 and cleanValue(-30, 180) returns -30.
		return Math.min(p_limit, Math.max(-p_limit, p_val));
	}
	
	/* move */
	public void movA(int xd, int yd){
		x0+=xd;
		y0+=yd;
		applyEffects();
	}
	public void movOnly(int xd, int yd){ //same as movA but only translates the matrix
		x0+=xd;
		y0+=yd;
		matrix_img.postTranslate(xd, yd);
		setImageMatrix(matrix_img);
		invalidate();
	}
	
	/* hue */
	public ColorMatrix matrixHue(float value){
		hue=value;
		// Degrees, clamped to ±180, become radians: 90 gives π/2. The hue field is overwritten as
		// a side effect.
		float val = cleanValue(value, 180f) / 180f * (float) Math.PI;
        if(val == 0){
                return new ColorMatrix();
        }

        ColorMatrix mAdjust = new ColorMatrix();
        float cosVal = (float) Math.cos(val);
        float sinVal = (float) Math.sin(val);
        // The three weights sum to 1, so the rotation keeps luminance unchanged.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        float[] mat = new float[]
        {
                lumR + cosVal * (1-lumR) + sinVal * (-lumR),lumG + cosVal * (-lumG) + sinVal * (-lumG),lumB + cosVal * (-lumB) + sinVal * (1-lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (0.143f),lumG + cosVal * (1-lumG) + sinVal * (0.140f),lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1-lumR)),lumG + cosVal * (-lumG) + sinVal * (lumG),lumB + cosVal * (1-lumB) + sinVal * (lumB), 0, 0,
                0f, 0f, 0f, 1f, 0,
                0f, 0f, 0f, 0, 1f
        };
        mAdjust.postConcat(new ColorMatrix(mat));

        return mAdjust;
	}

	/* saturation */
	public ColorMatrix matrixSat(float value){
		sat=value;
        ColorMatrix mAdjust = new ColorMatrix();
        mAdjust.setSaturation(sat);
		return mAdjust;
	}

	/* brightness */
	public ColorMatrix matrixBright(float value){
		bright=value;
        ColorMatrix mAdjust = new ColorMatrix();
        // bright is added to R, G and B; matrixContr scales them by contr.
        float[] mData = new float[]
        {
                1, 0, 0, 0, bright,
                0, 1, 0, 0, bright,
                0, 0, 1, 0, bright,
                0, 0, 0, 1, 0
        };
        mAdjust.set(mData);
		return mAdjust;
	}
	
	/* contrast*/
	public ColorMatrix matrixContr(float value){
		contr=value;
        ColorMatrix mAdjust = new ColorMatrix();
        float[] mData = new float[]
        {
                contr, 0, 0, 0, 0,
                0, contr, 0, 0, 0,
                0, 0, contr, 0, 0,
                0, 0, 0, 1, 0
        };
        mAdjust.set(mData);
		return mAdjust;
	}
	
	/* all */
	public void applyEffects(){
		if (bmp_scaled==null) bmp_scaled=bmp;
		// Each call renders afresh from bmp_scaled into a new bitmap, so repeated calls don't
		// stack effects. If both bmp and bmp_scaled are null, this throws.
		Bitmap mutableBitmap = Bitmap.createBitmap(bmp_scaled.getWidth(), bmp_scaled.getHeight(), bmp_scaled.getConfig());
		Canvas canvas = new Canvas(mutableBitmap);
		Paint paint = new Paint();
		ColorMatrix cm=new ColorMatrix();
		// The colour matrices are chained in this order: brightness, contrast, hue, then
		// saturation.
		cm.postConcat(matrixBright(bright));
		cm.postConcat(matrixContr(contr));
		cm.postConcat(matrixHue(hue));
		cm.postConcat(matrixSat(sat));
		paint.setColorFilter (new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(bmp_scaled, new Matrix(), paint);
		setImageBitmap(mutableBitmap);
		
		//zoom&rotate
		matrix_img.preTranslate(-x0, -y0);
		matrix_img.preRotate(rot);
		matrix_img.preTranslate( fliph*rscale*bmp_scaled.getWidth()/2, flipv*sscale*bmp_scaled.getHeight()/2);
		// setScale resets the matrix. The final transform is: flip-scale, centre to origin, rotate
		// rot degrees, move the centre to (x0, y0), then skew about the view origin. Because skew
		// comes last, it also shifts the image's position.
		matrix_img.setScale( fliph*rscale, flipv*sscale);
		matrix_img.postTranslate(-fliph*rscale*bmp_scaled.getWidth()/2, -flipv*sscale*bmp_scaled.getHeight()/2);
		matrix_img.postRotate( rot);
		matrix_img.postTranslate( x0, y0);
		matrix_img.postSkew(skewh, skewv);
		setImageMatrix( matrix_img );
		invalidate();
	}
	
	//skewing
	public void skewh(Float h){
		skewh=h;
		applyEffects();
	}

	public void skewv(Float v){
		skewv=v;
		applyEffects();
	}
	
	//transparency
	public void transparency(int alph){
		alpha=alph;
		setAlpha(alph);
		invalidate();
	}
	
	//flip horizontal
	public void fliph(){	
		// fliph toggles between 1 and -1 and multiplies the horizontal scale.
		fliph*=-1;
		applyEffects();
	}
	
	//flip vertical
	public void flipv(){
		flipv*=-1;
		applyEffects();
	}
	
	public boolean imgClick(MotionEvent e){
		try{
			int margin=18;
			// The hit area is grown by 18 px in bitmap units before mapping, so the margin scales
			// with zoom. Before any load r is null, and the catch returns false.
			r.set(-margin ,-margin, img_width+margin, img_height+margin);
			getImageMatrix().mapRect(r);
			return r.contains(e.getX(), e.getY());
		} 
		catch (Exception exe)
		{
			return false;
		}
	}


	/** @return whether the file was written */
	public boolean save(String dir, String name){
		File file = new File (dir, name);

		FileOutputStream out = null;

		try {
			File p = new File(dir, "");
			p.mkdirs(); 
			out = new FileOutputStream(file);

			r.set(0 ,0, img_width, img_height);
			getImageMatrix().mapRect(r);
			// The file holds bmp_scaled stretched to the on-screen bounding box. Colour effects,
			// rotation and flips are not drawn into it. photoPath changes only if writing
			// succeeds.
			Bitmap stretched=Bitmap.createScaledBitmap(bmp_scaled, (int) (r.right - r.left), (int) (r.bottom - r.top), false);

			stretched.compress(Bitmap.CompressFormat.JPEG, 100, out); 
			out.close();
			photoPath=file.toString(); 
			return true;

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (out != null) try { out.close(); } catch (IOException e) {}
		}
		return false;
	}
}
