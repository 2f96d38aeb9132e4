/*
 * Lets the user paint a selection with a finger over a photo fitted to the screen, then saves that
 * selection as a PNG in the cache directory and hands it to another activity. Touches are drawn
 * into the screen-sized bitmap mBitmap through mCanvas and mPaint, and each touch also widens the
 * bounding box held in minx, miny, maxx and maxy. When Go is tapped, the handler uses the mask and
 * bounding box to write either a full-resolution mask or a cutout of the photo. It then returns
 * the intent as a result or starts the next activity. setResources must supply next_activity
 * before onCreate runs.
 */
package com.obvotra.components.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obvotra.components.R;
import com.obvotra.components.images.ImageUtils;
import com.obvotra.components.ui.HintDialog;
import com.obvotra.components.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FingerPaintActivity extends Activity {

    Button btnGo;


    FrameLayout paintFrame;

    String chosenPhoto;
    String chosenEffect;
    String chosenEffect_Name;
    int index;
    int resolution;

    private Class<?> next_activity;
    private Intent nextActivityIntent;

    /**
     * When true, Go saves only the painted mask stretched to the decoded photo's size, not a
     * cutout of the photo.
     */
    private boolean get_full_image;

    private boolean finish; //finish on click;

    /**
     * Set while a Go tap is being handled, so the handler ignores further taps until it is
     * cleared.
     */
    private boolean going;

    int dw = 320;
    int dh = 480;

    /**
     * Bounding box of every touch point. Each reset sets min to the screen size and max to 0, so
     * the first touch sets all four values.
     */
    private Float minx = 0f;
    private Float miny = 0f;
    private Float maxy = 0f;
    private Float maxx = 0f;

    int strokeWidth = 32;

    /**
     * Set by any touch on the paint view, including erase strokes, and cleared only by
     * clearPaintedMask. Go refuses to save while it is false.
     */
    private boolean painted = false;

    MaskFilter  mBlur;
    boolean blurEnabled = true;

    Bitmap original_photo;
    Bitmap scaled_photo;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    Paint mPaint;


    /**
     * Default paint color. It is applied to mPaint only in onCreate, so setColor has an effect
     * only if it is called before then.
     */
    private int color = 7935;

    /**
     * Recycles the three bitmaps and drops their references. original_photo may by now hold the
     * cropped bitmap made by Go instead of the decoded photo.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;
        if (original_photo != null) {
            original_photo.recycle();
        }
        original_photo = null;
        if (scaled_photo != null) {
            scaled_photo.recycle();
        }
        scaled_photo = null;

        System.gc();
    }

    /**
     * Must be called before onCreate, which finishes the activity if next_activity is still null.
     * The finish flag given here can later be turned on by the "finish" extra, but never off.
     */
    public void setResources(Class<?> next_activity,
                            boolean getfull, boolean finish){
        this.next_activity = next_activity;
        get_full_image = getfull;
        this.finish = finish;
    }

    /**
     * change the color in which the paint will appear
     * @param color
     */
    public void setColor(int color) {this.color = color;}

    /**
     * A configuration change discards the painting, because the mask and bounding box are in
     * screen coordinates for the old layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        clearPaintedMask();
    }

    /**
     * Returning to this activity after startActivity clears going, so Go works again.
     */
    @Override
    protected void onResume() {
        going = false;
        super.onResume();
    }

    //called when the activity is created
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setResources must be called before onCreate. finish() only schedules the close, so
        // onCreate returns here.
        if(next_activity==null) {
            Log.e("FingerPaint", "Wrong parameters");
            finish();
            return;
        }

        // prepare the window
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fingerpaint);

        // read the input parameters
        Bundle b = getIntent().getExtras();

        chosenPhoto = b.getString("chosenPhoto");
        index = b.getInt("index");
        resolution = b.getInt("resolution");

        if(b.getBoolean("finish")) finish = true;

        //Use the same input information for the next activity
        nextActivityIntent = new Intent(this,next_activity);
        // The next activity gets every incoming extra. The Go handler later overwrites index, and
        // in crop mode chosenPhoto, and adds go.
        nextActivityIntent.putExtras(b);

        // get screen dimensions
        Display display = getWindowManager().getDefaultDisplay();
        dw = Utils.getWidthOverrided(display);
        dh = Utils.getHeightOverrided(display);

        minx = (float)dw;
        miny = (float)dh;

        //open the tips;
        HintDialog.showOnce(
                this,
                "fingermsg",
                getString(R.string.finger1),
                getString(R.string.finger2),
                getString(R.string.finger3)
        );

        ImageView mainImage = (ImageView) findViewById(R.id.main_image);

        // put the selected picture as image
        original_photo = ImageUtils.decodeFile(chosenPhoto,700);

        if (original_photo==null){
            Log.e("fingerpaint", "Error in selected picture");
            Toast.makeText(this,R.string.select_error,Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            int rw,rh;
            float scale;

            // On a landscape screen the photo is fitted to the screen height, otherwise to the
            // width, keeping its aspect ratio. For example, with a 480x800 screen and a 600x450
            // photo: scale = 600/480 = 1.25, so the photo shows at 480x360.
            if(dw>dh) {
                scale = (float)(original_photo.getHeight())/(float)dh;
                rh = dh;
                rw = (int) (original_photo.getWidth()/scale);
            }
            else{
                rw = dw;
                scale = (float)(original_photo.getWidth())/(float)dw;
                rh = (int) (original_photo.getHeight()/scale);
            }
            scaled_photo = Bitmap.createScaledBitmap(original_photo, rw, rh, true);
            mainImage.setImageBitmap(scaled_photo);

            //configure the track selection
            SeekBar seek = (SeekBar) findViewById(R.id.seekBar1);

            // The starting progress of 32 matches the initial strokeWidth and the stroke width set
            // on mPaint.
            seek.setMax(96);
            seek.setProgress(32);

            seek.setOnSeekBarChangeListener(new StrokeWidthListener(this));


            //put button on window
            btnGo = (Button) findViewById(R.id.go);

            btnGo.setOnClickListener(new View.OnClickListener() {

                @Override
                public synchronized void onClick(View v) {
                    // going blocks a second tap while saving or navigating. It is cleared in
                    // onResume, when nothing was painted and when the mask cannot be written.
                    if(!going) {//to double click
                        going = true;
                        String fileBase = "mask";
                        String cachePath;
                        File cacheDir;

                        // The external cache is used when storage is mounted, otherwise the
                        // internal cache.
                        if (Environment.getExternalStorageState()
                                .equals(Environment.MEDIA_MOUNTED)) {
                            cacheDir = getBaseContext().getExternalCacheDir();
                            cachePath = cacheDir.getAbsolutePath();
                        } else {
                            cacheDir = getBaseContext().getCacheDir();
                            cachePath = cacheDir.getAbsolutePath();
                        }

                        if (painted) {
                            File file;
                            // Looks for a free name starting at "mask0". Each collision adds one
                            // to index before the next try. For example, with index 0 and mask0
                            // and mask1 present: try mask0, then index 1 gives mask1, then index 2
                            // gives mask2. Because index is a field, later taps keep counting from
                            // its last value.
                            String myfile = fileBase + "0";
                            file = new File(cachePath, myfile);

                            while (file.exists()) {
                                index++;
                                myfile = fileBase + Integer.toString(index);
                                file = new File(cachePath, myfile);
                            }
                            nextActivityIntent.putExtra("index", index);

                            FileOutputStream out = null;
                            try {
                                File  newDir = new File(cachePath, "");

                                newDir.mkdirs();

                                out = new FileOutputStream(file);


                                // origLoc is the part of the screen-sized mask that lies under the
                                // displayed photo. Drawing it into destLoc stretches it to the
                                // decoded photo's pixel size.
                                if (get_full_image){
                                    Rect origLoc = new Rect(0, 0, scaled_photo.getWidth(), scaled_photo.getHeight());
                                    Rect destLoc = new Rect(0, 0, original_photo.getWidth(), original_photo.getHeight());
                                    Bitmap lImageMask = Bitmap.createBitmap(original_photo.getWidth(), original_photo.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas lImageMaskCanvas = new Canvas(lImageMask);
                                    lImageMaskCanvas.drawBitmap(mBitmap, origLoc, destLoc, null);
                                    lImageMask.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                    lImageMask.recycle();
                                }
                                else {
                                    // The output is the touched bounding box plus 2.5 stroke
                                    // widths per axis, at least 1. For example, x from 100 to 300
                                    // with stroke 32 gives 200 + 80 = 280 pixels wide.
                                    Bitmap lImageMask = Bitmap.createBitmap(
                                            Math.max(1, (int) ((maxx-minx)+(strokeWidth*2.5))), Math.max(1, (int) ((maxy-miny)+(strokeWidth*2.5))),
                                            Bitmap.Config.ARGB_8888);
                                    Canvas lImageMaskCanvas = new Canvas(lImageMask);
                                    Paint lDrawPaint = new Paint();
                                    // DST_IN keeps the photo pixels already on the canvas only
                                    // where the mask has alpha, so unpainted areas become
                                    // transparent.
                                    lDrawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                                    // The crop starts one stroke width before the first touch,
                                    // because touches record only the centre of the stroke. It is
                                    // clamped to stay inside the displayed photo.
                                    int mminx = (int) Math.max(0,minx - strokeWidth);
                                    int mminy = (int) Math.max(0,miny - strokeWidth);
                                    mminx = Math.min(mminx,scaled_photo.getWidth()-1);
                                    mminy = Math.min(mminy,scaled_photo.getHeight()-1);
                                    int maxw,maxh;
                                    // Width runs from the crop start to the farthest touch, plus
                                    // one stroke width, limited by the photo's right edge. For
                                    // example, minx 100, maxx 300, stroke 32, photo 480 wide:
                                    // mminx 68, maxw 232, mmaxw 264. That fits in the 280-wide
                                    // output, leaving 16 transparent columns.
                                    maxw = Math.min(Math.round(maxx-mminx),(scaled_photo.getWidth()-mminx));
                                    maxh = Math.min(Math.round(maxy-mminy),(scaled_photo.getHeight()-mminy));
                                    int mmaxw = Math.min(Math.round(maxw+strokeWidth),(scaled_photo.getWidth()-mminx));
                                    int mmaxh = Math.min(Math.round(maxh+strokeWidth),(scaled_photo.getHeight()-mminy));
                                    mmaxw = Math.max(mmaxw,1);
                                    mmaxh = Math.max(mmaxh,1);
                                    // The crop must also fit inside mBitmap, which is only
                                    // screen-sized, or the createBitmap call on the mask would
                                    // fail.
                                    mmaxw = Math.min(mmaxw,dw-mminx);
                                    mmaxh = Math.min(mmaxh,dh-mminy);
                                    // original_photo now refers to the cropped region, so later
                                    // uses of it, including recycling in onDestroy, see the crop.
                                    original_photo = Bitmap.createBitmap(scaled_photo, mminx, mminy, mmaxw, mmaxh);
                                    Bitmap black_mask = Bitmap.createBitmap(mBitmap, mminx, mminy, mmaxw, mmaxh);
                                    lImageMaskCanvas.drawBitmap(original_photo,0,0,null);
                                    lImageMaskCanvas.drawBitmap(black_mask,0,0,lDrawPaint);
                                    lImageMask.compress(Bitmap.CompressFormat.PNG, 100, out);

                                    out.close();

                                    // Only crop mode points the next activity at the written file.
                                    // In full-image mode it keeps the incoming chosenPhoto.
                                    nextActivityIntent.putExtra("chosenPhoto", file.toString());

                                    black_mask.recycle();
                                    lImageMask.recycle();
                                }

                            } catch (FileNotFoundException e) {
                                Log.e("fgpaint","Error:file not found");
                                going = false;
                                return;
                            } catch (IOException e) {
                                Log.e("fgpaint","Error:IO exception");
                                going = false;
                                return;
                            } finally {
                                // Closes the stream if an exception left it open. A second close
                                // after the explicit one is harmless here.
                                if (out != null) try { out.close(); } catch (IOException e) {}
                            }

                            nextActivityIntent.putExtra("go", true);
                            // The result is set in both cases, so a caller that started this
                            // activity for a result receives the intent even when the next
                            // activity is started instead.
                            setResult(RESULT_OK, nextActivityIntent);


                            if(finish){
                                finish();
                            }
                            else {

                                startActivity(nextActivityIntent);
                            }
                        }
                        else {
                            // With nothing painted, a hint is shown and going is cleared so the
                            // user can paint and tap again.
                            Toast.makeText(getBaseContext(),getString(R.string.finger2),Toast.LENGTH_SHORT).show();
                            going = false;

                        }
                    }
                }
            });

            // this is for painting
            paintFrame = (FrameLayout) findViewById(R.id.get_user_fingerpaint);
            // The paint view's constructor allocates mBitmap and mCanvas at screen size, replacing
            // any earlier bitmap.
            paintFrame.addView(new MyView(this));

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(color);
            mPaint.setAlpha(255);
            mPaint.setStyle(Paint.Style.STROKE);
            // mPaint is created only after the paint view, but it is read only in drawing and
            // touch handling, which run after onCreate returns.
            mPaint.setStrokeWidth(32);
            // A blur radius of 12 softens the stroke edges, so the saved mask fades out at its
            // borders.
            mBlur = new BlurMaskFilter(12, BlurMaskFilter.Blur.NORMAL);
            mPaint.setMaskFilter(mBlur);
        }
    }

    //called if the activity is paused
    @Override
    protected void onPause() {
        super.onPause();
    }


    //Menu

    private static final int PAINT_MENU_ID = Menu.FIRST;
    private static final int ERASE_MENU_ID = Menu.FIRST + 1;
    private static final int RESET_MENU_ID = Menu.FIRST + 2;

    // create menu in android sdk format
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(0, PAINT_MENU_ID, 0, getString(R.string.paint)).setShortcut('3', 'c');
        menu.add(0, ERASE_MENU_ID, 0, getString(R.string.erase)).setShortcut('4', 'x');
        menu.add(0, RESET_MENU_ID, 0, getString(R.string.reset)).setShortcut('5', 'z');

        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    // action carried out if the user
    // selects from the Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu choice first restores normal painting at the current strokeWidth. Paint has no
        // case of its own and relies on this reset.
        mPaint.setXfermode(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        switch (item.getItemId()) {
            // CLEAR makes later strokes on mCanvas remove mask pixels instead of adding them. This
            // holds until another menu item is chosen.
            case ERASE_MENU_ID:
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeWidth(strokeWidth);
                return true;
            case RESET_MENU_ID:
                clearPaintedMask();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * method to erase the selection made
     */
    private void clearPaintedMask(){
        // Resets the bounding box in the same way as onCreate. The new blank bitmap uses the
        // stored dw and dh, which are not re-read here.
        minx = (float)dw;
        miny = (float)dh;
        maxy = 0f;
        maxx = 0f;

        if (this.mBitmap != null) {
            this.mBitmap.recycle();
        }
        this.mBitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        this.mCanvas = new Canvas(this.mBitmap);
        paintFrame.invalidate();
        painted = false;
    }

    //to paint the selection
    public class MyView extends View {

        /**
         * Re-reads the screen size into the outer dw and dh, which the mask and the crop limits
         * both depend on.
         */
        public MyView(Context c) {
            super(c);

            // get screen dimensions
            Display display = getWindowManager().getDefaultDisplay();
            dw = Utils.getWidthOverrided(display);
            dh = Utils.getHeightOverrided(display);

            if (mBitmap != null) {
                mBitmap.recycle();
            }
            mBitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {


            super.onSizeChanged(w, h, oldw, oldh);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The committed strokes are drawn first, then the stroke still in progress, which has
            // not yet been drawn into mBitmap.
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mPaint);
        }

        private Paint       mBitmapPaint;
        private Path        mPath;
        private float mX, mY;
        /**
         * Moves shorter than 3 pixels on both axes are ignored, which reduces jitter and the
         * number of path segments.
         */
        private static final float TOUCH_TOLERANCE = 3;

        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Each segment curves through the last point toward the midpoint between it and
                // the new point, which smooths the stroke. For example, from (10,10) to (20,14)
                // the curve ends at (15,12).
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
        }

        private void touch_up() {
            mPath.lineTo(mX, mY);
            // The stroke is committed to the mask only when the finger lifts. Until then it exists
            // only in mPath.
            mCanvas.drawPath(mPath, mPaint);
            mPath.reset();
        }

        //action according to the selection
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            // The bounding box is updated before the action is checked, so every event, of any
            // action type, can enlarge it.
            minx = Math.min(x,minx);
            miny = Math.min(y,miny);
            maxx = Math.max(x,maxx);
            maxy = Math.max(y,maxy);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            painted = true;
            return true;
        }
    }

}
