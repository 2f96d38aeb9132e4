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

/**
 * Frame that shows an indeterminate spinner until a bitmap is set, then shows the image in its
 * place.
 */
public class LoaderImageView extends FrameLayout {
    
    private Context mContext;
    private ImageView mImage;
    private ProgressBar mSpinner;
    public Boolean loaded=false;
    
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
    	LayoutParams params2 = new LayoutParams(
    			LayoutParams.FILL_PARENT,
    			LayoutParams.FILL_PARENT);
    	this.setLayoutParams(params2);
    	mImage = new ImageView(mContext);
    	
    	
    	LayoutParams params = new LayoutParams(50,50);
    	params.gravity=Gravity.CENTER;
    	mSpinner = new ProgressBar(mContext);
    	mSpinner.setLayoutParams(params);
    	mSpinner.setIndeterminate(true);
    	// The spinner is added first, so the image view is drawn above it.
    	addView(mSpinner);
    	addView(mImage);
    }
    
    public void setImageBitmap(Bitmap bmp) {
    	mSpinner.setVisibility(View.GONE);
    	mImage.setImageBitmap(bmp);
    	mImage.setVisibility(View.VISIBLE);
    	// loaded stays true from here on; setSpinner does not reset it.
    	loaded=true;
    }
    public void setSpinner(){
    	mSpinner.setVisibility(View.VISIBLE);
    	mImage.setVisibility(View.INVISIBLE);
    }
    public void setImageResource(int resid) {
   		mImage.setImageResource(resid);
    }
    public void setCenterCrop(){
    	// Sets FIT_CENTER scaling, which keeps the whole image visible.
    	mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
    
    public Drawable getDrawable(){
    	return (Drawable) mImage.getDrawable();
    }
    
    /**
     * Only the image fades; the spinner keeps full opacity.
     */
    public void setAlpha(int alpha){
    	mImage.setAlpha(alpha);
    	
    }
    

}
