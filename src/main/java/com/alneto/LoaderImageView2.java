/*
 * Stacks a centered 50 by 50 indeterminate progress spinner beneath an image view in one frame,
 * both added by instantiate from each constructor. setSpinner shows the spinner and hides the
 * image, and setImageBitmap does the reverse and sets loaded to true. The other methods pass
 * straight through to the inner image view.
 */
package com.alneto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class LoaderImageView2 extends FrameLayout {
    
    private ImageView mImage;
    private ProgressBar mSpinner;
    private Context mContext;
    /**
     * A Boolean object starting false; only setImageBitmap sets it, and nothing here resets it, so
     * it stays true after a later setSpinner.
     */
    public Boolean loaded=false;
    
    public LoaderImageView2(Context context) {
        super(context);
        instantiate(context);
    }

    public LoaderImageView2(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        instantiate(context);
    }

    public void instantiate( Context context){
    	mContext = context;
    	// Asks to fill the parent in both dimensions; a caller that sets new layout params
    	// afterwards replaces this.
    	FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
        this.setLayoutParams(fill);
    	
        mImage = new ImageView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(50, 50);
        params.gravity = Gravity.CENTER;
        mSpinner = new ProgressBar(mContext);
        mSpinner.setLayoutParams(params);
        mSpinner.setIndeterminate(true);
         
        addView(mSpinner);
        // Added last, so the image is drawn above the spinner when both are visible.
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
        // INVISIBLE rather than GONE keeps the image's space, so switching back and forth does not
        // change the layout.
        mImage.setVisibility(View.INVISIBLE);
    }
    
    public void setImageResource(int resId) {
        // Changes only the picture, not visibility or loaded, so after setSpinner the new image
        // stays hidden.
        mImage.setImageResource(resId);
    }
    
    public void setFitCenter(){
    	  mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
    
    public Drawable getDrawable(){
    	return mImage.getDrawable();
    }
    
    /* Set the alpha used for the drawable in the picture. alpha Integer 0-255 */
    public void setAlpha(int alpha) {
    	mImage.setAlpha(alpha);
    }
    
}
