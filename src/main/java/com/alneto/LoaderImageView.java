/*
 * A FrameLayout that stacks a centred indeterminate spinner under an image and switches between
 * them while a picture loads. load decodes a file path or http URL on a worker thread. It then
 * posts back to the UI thread to record the bitmap size, show the bitmap through setImageBitmap,
 * hide the optional background view and run the success callback. setImageView can swap the target
 * view, after which every image call goes to the supplied view.
 */
package com.alneto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

public class LoaderImageView extends FrameLayout {
    
    private Context mContext;
    private ImageView mImage;
    private ProgressBar mSpinner;
    /**
     * Set only by setImageBitmap, and read by isLoaded.
     */
    public Boolean loaded=false;
    private ImageView mOverlayBg;
    /**
     * Pixel size of the last bitmap that load decoded, read through getOriginalImageWidth and
     * getOriginalImageHeight; both stay 0 until a load succeeds.
     */
    private int originalWidth, originalHeight;
    
	public LoaderImageView(Context context) {
        super(context);
        instantiate(context);
    }
    
    public LoaderImageView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        instantiate(context);
        
    }
    
    public void instantiate(Context context) {
    	mContext = context;
    	LayoutParams fill = new LayoutParams(
    			LayoutParams.FILL_PARENT,
    			LayoutParams.FILL_PARENT);
    	this.setLayoutParams(fill);
    	mImage = new ImageView(mContext);
    	
    	
    	LayoutParams params = new LayoutParams(50,50);
    	params.gravity=Gravity.CENTER;
    	mSpinner = new ProgressBar(mContext);
    	mSpinner.setLayoutParams(params);
    	mSpinner.setIndeterminate(true);
    	// The spinner is added first, so the image, added last, is drawn above it in the frame.
    	addView(mSpinner);
    	addView(mImage);
    }
    
    public void setImageBitmap(Bitmap bmp) {
    	mSpinner.setVisibility(View.GONE);
    	mImage.setImageBitmap(bmp);
    	mImage.setVisibility(View.VISIBLE);
    	loaded=true;
    }
    public void setSpinner(){
    	mSpinner.setVisibility(View.VISIBLE);
    	// INVISIBLE rather than GONE keeps the image's place in the layout while the spinner
    	// shows.
    	mImage.setVisibility(View.INVISIBLE);
    }
    public void setImageResource(int resid) {
   		mImage.setImageResource(resid);
    }
    public void setFitCenter(){
    	mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
    
    public Drawable getDrawable(){
    	return mImage.getDrawable();
    }
    
    public void setAlpha(int alpha){
    	mImage.setAlpha(alpha);
    	
    }
    

    /**
     * The editor shows the frame in its own overlay view instead of the inner image.
     */
    public void setImageView(ImageView view) {
    	removeView(mImage);
    	mImage = view;
    }

    /**
     * A view shown behind the overlay while the frame loads, hidden once it is in.
     */
    public void setOverlayBg(ImageView view) {
    	mOverlayBg = view;
    }

    /**
     * Loads the frame from a file path or a URL on a background thread; on the UI thread it is
     * shown and onLoaded runs, or onFailed runs when it cannot be read.
     */
    public void load(final String path, final Runnable onLoaded, final Runnable onFailed) {
    	setSpinner();
    	new Thread(new Runnable() {
    		public void run() {
    			Bitmap b = null;
    			try {
    				// Paths starting with http are opened as a URL stream; anything else is
    				// decoded as a local file.
    				if (path.startsWith("http")) {
    					InputStream is = new URL(path).openConnection().getInputStream();
    					b = BitmapFactory.decodeStream(is);
    					is.close();
    				} else
    					b = BitmapFactory.decodeFile(path);
    			} catch (Exception e) {
    				// b stays null
    			}
    			final Bitmap bmp = b;
    			post(new Runnable() {
    				public void run() {
    					// On failure the spinner set at the start stays visible, and onFailed
    					// decides what to show instead.
    					if (bmp == null) {
    						onFailed.run();
    						return;
    					}
    					// The size is stored before setImageBitmap so that onLoaded can already
    					// read it.
    					originalWidth = bmp.getWidth();
    					originalHeight = bmp.getHeight();
    					setImageBitmap(bmp);
    					if (mOverlayBg != null)
    						mOverlayBg.setVisibility(View.GONE);
    					onLoaded.run();
    				}
    			});
    		}
    	}).start();
    }

    public void relayout() {
    	mImage.requestLayout();
    	requestLayout();
    }

    public boolean isLoaded() {
    	return loaded;
    }

    public int getOriginalImageWidth() {
    	return originalWidth;
    }

    public int getOriginalImageHeight() {
    	return originalHeight;
    }

}
