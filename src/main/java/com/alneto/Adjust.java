/*
 * Activity where the user arranges photo layers and text layers under a template overlay and
 * renders the result to an image file. onCreate picks the template path, creates the first photo
 * layer and wires the sliders and buttons to listener objects that hold this activity. Touches on
 * the photo and text layouts go to drag, pinch and optional rotation detectors and to a hit test
 * that picks the selected layer. The views list mirrors the stacking order, with photos kept below
 * texts. The go item either waits through goPending and pendingGoTask or calls saveImage, which
 * fits the template into the view, writes the file and publishes the result through the shared
 * PhotoOptionValues.
 */
package com.alneto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obvotra.components.activities.VisibilityTrackingActivity;
import com.obvotra.components.files.FileNamer;
import com.obvotra.components.imaging.BitmapLoader;
import com.obvotra.components.settings.AppSettings;
import com.obvotra.components.templates.TemplateStore;
import com.obvotra.components.ui.HintDialog;
import com.obvotra.components.ui.UndoBarController;
import com.obvotra.components.ui.UndoBarListener;
import com.obvotra.components.ui.WaitDialog;
import com.obvotra.components.ui.WaitDialogs;
import com.obvotra.components.utils.Favorites;
import com.obvotra.components.utils.Features;
import com.obvotra.components.utils.Log2;
import com.obvotra.components.utils.gestures.MoveDetector;
import com.obvotra.components.utils.gestures.RotateDetector;
import com.obvotra.components.images.CustomDrawableView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Registered as the touch listener of both layer layouts, and as the undo bar's listener so that
 * restoreDeletedView can bring back the last deleted layer.
 */
public class Adjust extends com.obvotra.components.activities.BaseEditorActivity implements View.OnTouchListener, UndoBarListener {

	// pinch gesture detector
	private ScaleGestureDetector scaleDetector;
	// drag gesture detector
	private MoveDetector dragDetector;
	//rotation gesture detector
	private RotateDetector rotationDetector;
		
    /**
     * Shared state from PhotoOptionValues.getInstance. onCreate stores the effect id in it, and
     * saveImage writes the output path, scale, size and position into it for the next screen.
     */
    private PhotoOptionValues appState;	
	/**
	 * Created on the first showPhotoOrVideoDialog call and reused after that. onActivityResult
	 * dismisses it.
	 */
	private AlertDialog dialog;
	
	/**
	 * Set on ACTION_DOWN when no layer was hit and the list is empty. While true, handleTouchUp
	 * skips the delete gesture check.
	 */
	boolean nothingSelected;
	String effectId, templatePath;
	private String effectName;
	
	private UndoBarController undoBar;
	
	// undobar variables
	private CustomDrawableView deletedView;
	/**
	 * deleteSelected records deletedPosition as the layer's former index in views and
	 * deletedParentIndex from its layout. restoreDeletedView reinserts the layer at both
	 * positions.
	 */
	private int deletedParentIndex, deletedPosition;
	
	// template variables
	LoaderImageView frameImage;
	/**
	 * Read from AppSettings in onCreate. It chooses the template source and opacity, allows PNG
	 * output, and picks the full render branch in saveImage.
	 */
	boolean highResolution;
	// template retry: where it comes from, its local copy, failed and loading-again states
	String source, localPath;
	boolean loadFailed, loading;
	
	// two-finger rotation is off while locked
	boolean rotationLocked = false;
	
	// the rendered montage handed to Done and Options
	boolean localCreation = Features.localCreationEnabled;
	/**
	 * Copied from outputDir and outputName by prepareLaunch after each render.
	 */
	String cachePath, cacheFileName;
	
	// lens variables
 	private int originalWidth, originalHeight, scaledHeight, scaledWidth;
	
	/**
	 * Assigned in onCreateOptionsMenu. It is null until the menu exists, which is why
	 * showGoProgress checks it first.
	 */
	MenuItem goItem;
	
	// selected photo
	public String currentPhoto;
    
    // views variables
    int viewWidth, viewHeight, lens_x, lens_y;
    public Button zoomOutButton, rotateRightButton, addButton, cutoutButton, deleteButton, contrastButton, brightnessButton;
    /**
     * Order equals stacking order. bringToFront keeps every photo layer (kind 3) before every text
     * layer (kind 2), and selectedIndex points into this list.
     */
    public ArrayList<CustomDrawableView> views;
    public CustomDrawableView currentView;
    /**
     * mainLayout holds the photo layers and textLayout holds the text layers. Both send their
     * touches to onTouch.
     */
    FrameLayout mainLayout, textLayout;	
    protected String outputName, outputDir;
	
	int offsetX = 0;
	int offsetY = 0;
	/**
	 * Index of the selected layer in views. It is recomputed after each bringToFront, because that
	 * call moves the layer within the list.
	 */
	int selectedIndex = 0;
	
	// controls visibility
	Boolean showPanel = true;
	/**
	 * After a save, showPanel decides whether the button panel is shown again or the controls stay
	 * hidden.
	 */
	Boolean showSeekBars = false;
	
	// lens scale
	float lens_scale = 0;
	/**
	 * Taken from the touched layer's sscale and reapplied to it through zoomA.
	 */
	float zoom = 1;
	
	// photo dialog
	private PickPhotoDialog photoDialog = null;
	
	/**
	 * Created lazily on the first go tap in photo-only builds, then reused.
	 */
	private WaitDialog waitDialog = null;
	
	// enables the rotation detector
	boolean touchMode = false;
	
	// restore undo bar state
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Layers are not rebuilt from a saved bundle, so any restore finishes the activity. The
		// undo bar state is still restored below.
		if (savedInstanceState != null) {
			// no support for view recovery
			finish();
		}
		super.onRestoreInstanceState(savedInstanceState);

		undoBar.restoreState(savedInstanceState);

	}

	// save undo bar state
	@Override
	protected void onSaveInstanceState(Bundle saveInstanceState) {
		super.onSaveInstanceState(saveInstanceState);
		// Lets the undo bar keep its own state across recreation.
		undoBar.saveState(saveInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Recycles the bitmap of each layer before the list is cleared. The layer held for undo is
		// destroyed as well.
		if (views != null) {
			for (int i = 0; i < views.size(); i++) {
				if (views.get(i).bmp != null) {
					views.get(i).bmp.recycle();
				}
			}
		}
		
		if (currentView != null && currentView.bmp != null) {
			currentView.bmp.recycle();
		}
		
		// remove the views
		mainLayout.removeAllViews();
		views.clear();
		if (deletedView != null) {
			deletedView.destroy();
		}
		// Resets the undo positions so that nothing points at a removed layer.
		deletedParentIndex = 0;
		deletedPosition = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adjust);
		
		// global variables
		appState = PhotoOptionValues.getInstance(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// undobar
		undoBar = new UndoBarController(findViewById(R.id.undobar),
				findViewById(R.id.undobar_button),
				findViewById(R.id.undobar_message), this);

		// show adjust hint
		HintDialog.showOnce(this, "adjustmsg", getString(R.string.adjust_photo), getString(R.string.ad2), "");

		// pinch gesture
		scaleDetector = new ScaleGestureDetector(getBaseContext(), new PinchScaleListener(this));
		// drag gesture
		dragDetector = new MoveDetector(getBaseContext(), new DragGestureListener(this));
		// rotation gesture
		rotationDetector = new RotateDetector(getBaseContext(), new RotateGestureListener(this));

		// hide panels
		hideControls();

		// photo selection
		Bundle extras = getIntent().getExtras();

		// The launching intent must carry extras: chosenEffect, chosenEffectName and chosenPhoto,
		// plus chosenEffectTt when not in high resolution.
		effectId = extras.getString("chosenEffect");
		appState.itemId = effectId;
		effectName = extras.getString("chosenEffectName");

		// get selected picture path
		currentPhoto = extras.getString("chosenPhoto");
		
		Log2.logEvent(this, effectName, 0);
        		
		// get resolution
		highResolution = AppSettings.isHighResolution(this);

		// load image
		frameImage = (LoaderImageView) findViewById(R.id.frame_top);
		frameImage.setImageView((ImageView) findViewById(R.id.overlay));
		frameImage.setOverlayBg((ImageView) findViewById(R.id.overlay_bg));

		// High resolution prefers the saved favorite file. If the effect is a favorite but no file
		// comes back, it is re-added with the store path, and the store path is used for this
		// load. Otherwise the store path is used. The small template path comes from the intent
		// and is drawn at alpha 235 of 255, slightly see-through.
		if (highResolution) {

			String tmp = null;
			
			if (Favorites.isFavorite(effectId, this)) {
				
				File f = Favorites.getFavoriteFile(this, effectId);
				
				if (f != null) {
					Log2.debug("Adjust", "Valid favorites template " + f);
					tmp = f.getAbsolutePath();
				} else {
					Log2.debug("Adjust", "Favorites template null " + TemplateStore.getTemplatePath(this, effectId));
					Favorites.addFavorite(this, effectId, TemplateStore.getTemplatePath(this, effectId));
				}
				Log2.debug("Adjust", "favorites template " + tmp);
			}
			
			if (tmp == null)
				tmp = TemplateStore.getTemplatePath(this, effectId);
			
			templatePath = tmp;
			
			Log2.debug("Adjust", "full image template " + templatePath);

			frameImage.setAlpha(255);
		} else {
			Log2.debug("Adjust", "small PNG template " + templatePath);

			templatePath = extras.getString("chosenEffectTt");
			frameImage.setAlpha(235);
		}
		// Kept as the template's source while the loader gets the path, pendingGoTask and a
		// RetryLoadTask.
		source = templatePath;
		frameImage.load(templatePath, pendingGoTask, new RetryLoadTask(this));

        // get screen size
		Display display = getWindowManager().getDefaultDisplay();
		// Screen size is the bound passed when each photo is loaded. saveImage later replaces
		// these values with the measured size of the top view.
		viewWidth = Log2.getDisplayWidth(display);
        viewHeight = Log2.getDisplayHeight(display);
        
        // create a customDrawableView with the photo
        views = new ArrayList<CustomDrawableView>();
        
        currentView = new CustomDrawableView(this, true, true,
        				(FrameLayout) findViewById(R.id.selectionlayout), 3);
        currentView.loadPhoto(currentPhoto, 0, viewWidth, viewHeight, 0, 0, false, 1920);
        currentView.setScaleType(ImageView.ScaleType.MATRIX);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        currentView.setLayoutParams(params);        
		mainLayout = (FrameLayout) findViewById(R.id.framelayout);        
		mainLayout.setOnTouchListener(this);        
        mainLayout.addView(currentView);
		textLayout = (FrameLayout) findViewById(R.id.frame_text);
		textLayout.setOnTouchListener(this);
		
		// First layer goes in at index 0. bringToFront also runs selectView, which sets the cutout
		// button for its kind.
		views.add(currentView);
		selectedIndex = 0;
		views.get(selectedIndex).select();
	    bringToFront(views.get(selectedIndex));
        
	    // seek bars
	    SeekBar seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		// The starting positions match updateSeekBars at neutral values. Scale 50 of 200 means
		// sscale 1, rotation 180 of 360 means 0 degrees, brightness 100 of 200 means bright 0, and
		// contrast 150 of 300 means contr 1.
		seekBar1.setMax(200);
		seekBar1.setProgress(50);
		seekBar1.setOnSeekBarChangeListener(new ScaleSeekListener(this));

        SeekBar seekBarR = (SeekBar) findViewById(R.id.seekBarR);
		seekBarR.setMax(360);
		seekBarR.setProgress(180);
		seekBarR.setOnSeekBarChangeListener(new RotationSeekListener(this));

        SeekBar seekBarB = (SeekBar) findViewById(R.id.seekBarB);
		seekBarB.setMax(200);
		seekBarB.setProgress(100);
		seekBarB.setOnSeekBarChangeListener(new BrightnessSeekListener(this));		
	    
	    SeekBar seekBarC = (SeekBar) findViewById(R.id.seekBarC);
		seekBarC.setMax(300);
		seekBarC.setProgress(150);
		seekBarC.setOnSeekBarChangeListener(new ContrastSeekListener(this));
	
	    // Add the onclick listeners
	    cutoutButton = (Button) findViewById(R.id.cutout);
	    // Each button gets its own listener object that holds this activity.
	    cutoutButton.setOnClickListener(new OpenFingerPaintListener(this));	    
	    
	    addButton = (Button) findViewById(R.id.add);
	    addButton.setOnClickListener(new AddClickListener(this));

	    deleteButton = (Button) findViewById(R.id.delete);
	    deleteButton.setOnClickListener(new DeleteClickListener(this));
	    
	    zoomOutButton = (Button) findViewById(R.id.zoomout);
	    zoomOutButton.setOnClickListener(new ToggleSeekBarsListener(this));
	       
	    rotateRightButton = (Button) findViewById(R.id.rotright);
	    rotateRightButton.setOnClickListener(new AdjustSeekBarRToggleListener(this));

	    brightnessButton = (Button) findViewById(R.id.bright);
	    brightnessButton.setOnClickListener(new AdjustSeekBarBToggleListener(this));

	    contrastButton = (Button) findViewById(R.id.contr);
	    contrastButton.setOnClickListener(new AdjustSeekBarCToggleListener(this));

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The template view lays itself out again for the new screen configuration.
		frameImage.relayout();

	}
	
	// opens the dialog to add a photo to the canvas
    final void addPhoto(){
    	// Recreates the list if it is null, then opens a fresh PickPhotoDialog each time.
    	// addPhotoView later dismisses that dialog.
    	if(views == null) {
    		Log2.error("adjust", "vv == null in add!");
    		views = new ArrayList<CustomDrawableView>();
    	}
    	
    	photoDialog = new PickPhotoDialog(this, effectId, effectName, false, "", false, null, false, R.style.CustomDialogTheme);    	
    	photoDialog.reset();
    	photoDialog.show();
    }
    
    // goPending is true while the go action waits for the output to be ready
    boolean goPending = false;
    
    // pendingGoTask runs the pending save once it can be done
    Runnable pendingGoTask = new Runnable() {
		// Runs from onTouch once the template is loaded and a go is pending. It is also handed to
		// the template loader.
		public void run() {
			Log2.debug("Adjust", "pending go task " + goReady);

			if (goPending && !goReady) { 
				// goPending is cleared before saveTask runs; otherwise the guard in saveTask
				// (goPending set, goReady false) would skip the save.
				goPending = false;	
				
				goItem.setActionView(null);
				saveTask.run();
			}
		}
	};
	
	/**
	 * When true, showGoProgress saves at once instead of showing the spinner.
	 */
	boolean goReady = false;

	// saveTask saves the output image
	Runnable saveTask = new Runnable() {
		
		// Skips the save only while a go is pending and not ready. Photo-only builds pass version
		// 0, which fails both full-render conditions in saveImage and so renders just the photo
		// layout at template size.
		public void run() {
			
			Log2.debug("Adjust", "go pending " + goPending + " go ready " + goReady);

			if (!goPending || goReady) 
				if (Features.photoOnly)
					saveImage(0);
				else
					saveImage(1); 			
		}
	};
	
	/**
	 * Called from onCreateOptionsMenu. If not ready, the go item shows a progress wheel and
	 * goPending is set from the moment the menu is built.
	 */
	final void showGoProgress() {
		
		if (goItem != null) {

			if (!goReady) {	// show circular spinner 
				
				Log2.debug("Adjust", "set go progress");
				
				LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View iv = inflater.inflate(R.layout.progress_wheel,null);
				MenuItemCompat.setActionView(goItem, iv);
				goPending = true;
			}
			else { 
				saveTask.run();
			}
		}		
		

	}
	
	// renders the montage into the output file
	@SuppressLint("NewApi")
	private void saveImage(int version) {
		
		// Uses the measured size of the top view instead of the screen size taken in onCreate.
		viewWidth = findViewById(R.id.top).getWidth();
		viewHeight = findViewById(R.id.top).getHeight();
		
		// If the template is not loaded, only a toast is shown. No file is written and appState
		// keeps its old values.
		if (!frameImage.isLoaded())
			showToast(getString(R.string.wait));
		else {
			try {			
				originalWidth = frameImage.getOriginalImageWidth();
				originalHeight = frameImage.getOriginalImageHeight();
				// Fits the template inside the view. For example, a 1080x1920 view and a 2000x2000
				// template give a scale of min(0.54, 0.96) = 0.54, a scaled size of 1080x1080,
				// lens_x 0 and lens_y (1920-1080)/2 = 420.
				lens_scale = Math.min((float) viewWidth / originalWidth, (float) viewHeight / originalHeight);			
				scaledWidth = Math.round(originalWidth * lens_scale);
				scaledHeight = Math.round(originalHeight * lens_scale);
				lens_x = Math.round((viewWidth - scaledWidth) / 2.0F);
				lens_y = Math.round((viewHeight - scaledHeight) / 2.0F);				
				Log2.debug("Adjust", "lens_x " + lens_x + " lens_y " + lens_y + " lens_scale " + lens_scale + " lens_w " + scaledWidth + " lens_h " + scaledHeight) ;

								
			} catch (NullPointerException e) {
				Log2.error("ERROR","lens " + frameImage + " lens_scale " + lens_scale);
				if (	frameImage != null)
					Log2.error("ERROR", "lens draw " + frameImage.getDrawable());
			}

			// choose the output format and file
			String ext;
			Bitmap.CompressFormat f;
			// PNG is chosen only in high resolution, when the setting is PNG or the version is 2.
			// Every other case writes JPEG.
			if (highResolution && (AppSettings.getOutputFormat(this).equals("PNG") || version == 2)) { 
				ext = "png";
				f = Bitmap.CompressFormat.PNG;
			}
			else {
				ext = "jpg";
				f = Bitmap.CompressFormat.JPEG;
			}
			
			outputDir = Log2.getOutputDir(this).getAbsolutePath();
			// FileNamer picks a new file name in the output folder with the given prefix and
			// extension.
			outputName = FileNamer.newFileName(this, outputDir, "PhotoMontager", ext);
						
			File outputFile = new File(outputDir, outputName);

			// Panel and sliders are hidden during the render. Afterwards the panel comes back
			// depending on showPanel.
			hideControls();

			// A high-resolution picture (version 1), or a video (version 2) when video overlay is
			// on, renders the whole menu layout with the selection layer invisible. Every other
			// case renders only the photo layout.
			if ((highResolution && version == 1) || (version == 2 && Features.videoOverlay)) {

				findViewById(R.id.selectionlayout).setVisibility(View.INVISIBLE);
				Rect lens = new Rect(lens_x, lens_y, lens_x + scaledWidth, lens_y + scaledHeight);
				// Scale 1 or above keeps the on-screen lens size for pictures. A smaller scale,
				// such as 0.54, writes at the template's own size, for example 2000x2000. Version
				// 2 always uses the template's own size.
				if (lens_scale >= 1 && version != 2)
					BitmapLoader.saveViewToFile(this, findViewById(R.id.menulayout), lens,
							scaledWidth, scaledHeight, outputFile, f);
				else
					BitmapLoader.saveViewToFile(this, findViewById(R.id.menulayout), lens,
							originalWidth, originalHeight, outputFile, f);

				findViewById(R.id.selectionlayout).setVisibility(View.VISIBLE);

			} else {
				
				// Text layers are not supported on video, so only a warning is shown. The render
				// below still runs.
				if (version == 2 && hasTextViews(views)) {
					Toast.makeText(this, R.string.text_not_supported_on_videos, Toast.LENGTH_LONG).show();
				}

				Rect lens = new Rect(lens_x, lens_y, lens_x + scaledWidth, lens_y + scaledHeight);
				BitmapLoader.saveViewToFile(this, findViewById(R.id.framelayout), lens,
						originalWidth, originalHeight, outputFile, f);
			}

			if (showPanel)
				showPanel();
			else
				hideControls();

			// Hands the result on through appState: output path, scale, width, height and place.
			appState.picturePath = outputFile.getAbsolutePath();
			appState.scale = lens_scale;
			appState.pictureWidth = Integer.toString(originalWidth);
			appState.pictureHeight = Integer.toString(originalHeight);
			appState.pictureX = "0";
			appState.pictureY = "0";

			
		}
	}
	
	// renders the montage (version 1 picture, 2 video) for the next screen
	void prepareLaunch(int version) {
		// When the template is not loaded, saveImage writes nothing, so these copy whatever
		// outputDir and outputName already held.
		saveImage(version);
		cachePath = outputDir;
		cacheFileName = outputName;
	}
	
	// the wait dialog's task in photo-only builds: render and open Done
	void refresh() {
		// Runs the Done listener directly. It receives a null view because there is no clicked
		// view.
		new AdjustDoneClickListener(this).onClick(null);
	}
	
	// the spinner in the go item while the template loads again
	void showLoading() {
		// Flags loading and puts a progress wheel in the go item.
		loading = true;
		MenuItemCompat.setActionView(goItem, getLayoutInflater().inflate(R.layout.progress_wheel, null));
	}
	
	/**
	 * Returns true on the first text layer (kind 2). An empty list returns false.
	 */
	private boolean hasTextViews(ArrayList<CustomDrawableView> views) {

		Iterator<CustomDrawableView> iterator = views.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().kind == 2) {
				return true;
			}
		}
		
		return false;
	}

   // creates a dialog to select a picture or a video
   final void showPhotoOrVideoDialog() {
   	   	
   	   	// Picture goes to the Done listener and video goes to the Options listener. The dialog
   	   	// object is reused and sized to 300dp wide.
   	   	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
   	   	View layout = inflater.inflate(R.layout.pictureorvideo,
   	                                  (ViewGroup) findViewById(R.id.dialog_choise));

   	   	// Add the onclick listeners
   	   	layout.findViewById(R.id.picture_dialog).setOnClickListener(
			new AdjustDoneClickListener(this));

   	   	layout.findViewById(R.id.video_dialog).setOnClickListener(
			new AdjustOptionsClickListener(this));
   	   	
   	   	// show dialog
   	   	if(dialog == null)
   	   		dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomDialogTheme)).create();

   	  	dialog.setTitle(null);
   	  	dialog.setView(layout, 0,0,0,0);
   	   	dialog.show();
   	   	dialog.getWindow().setLayout(Log2.dpToPx(this, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
		
   }
  
    // hides the sliders and button panel
	    private void hideControls() {
	    	
	    	// Hides the button panel and all four sliders. hideSeekBars below hides only the
	    	// sliders.
	    	findViewById(R.id.panel).setVisibility(View.INVISIBLE);
	    	
	    	findViewById(R.id.seekBar1).setVisibility(View.INVISIBLE);
	    	findViewById(R.id.seekBarR).setVisibility(View.INVISIBLE);
	    	findViewById(R.id.seekBarB).setVisibility(View.INVISIBLE);
	    	findViewById(R.id.seekBarC).setVisibility(View.INVISIBLE);
	    }
	    
	    // hides the sliders
	    private void hideSeekBars() {
	    	
	    	findViewById(R.id.seekBar1).setVisibility(View.INVISIBLE);
	    	findViewById(R.id.seekBarR).setVisibility(View.INVISIBLE);
	    	findViewById(R.id.seekBarB).setVisibility(View.INVISIBLE);
	    	findViewById(R.id.seekBarC).setVisibility(View.INVISIBLE);
	    } 
	    
	    // shows the button panel
	    private void showPanel() {
	    	findViewById(R.id.panel).setVisibility(View.VISIBLE);
	    }
    
 // shows a toast
    void showToast(String message) {
		// Short toast anchored to the bottom of the screen.
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
    }

	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.go, menu);

	    // Assigned before showGoProgress, which does nothing while goItem is null.
	    goItem = menu.findItem(R.id.menu_go);

		showGoProgress();
		showPanel();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Home acts as back. Go shows the wait dialog running AdjustRefreshRunnable in photo-only
	    // builds, and the picture-or-video choice otherwise. Every item returns true, handled or
	    // not.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        		onBackPressed();
	            	break;
	        case R.id.menu_go:
	        		if (Features.photoOnly) {
	        			
	    	  			if (waitDialog == null) {
	    	  				waitDialog = WaitDialogs.create(this, new AdjustRefreshRunnable(this));
	    	  			}
	    	  			waitDialog.show();	        			
	        		}
	        		else
	        			showPhotoOrVideoDialog();

	                break;
	        default:
	            break;
	    }

	    return true;
	}

	// setup photo or text dialog
    public void showPictureOrTextDialog() {
  	   	// Builds a new dialog each call. Text is offered only in high resolution; otherwise the
  	   	// text icon is disabled and the label opens the offline listener.
  	   	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
  	   	View layout = inflater.inflate(R.layout.pictureortext,
                                  (ViewGroup) findViewById(R.id.dialog_choose_picturetext));

  	   	AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomDialogTheme));	  
  	   	final AlertDialog dialog = b.create();	  	   	
  	   	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

  	   	// Add the onclick listeners
  	   	if(AppSettings.isHighResolution(this))
  	   	{
  	   		layout.findViewById(R.id.text_dialog_icon).setEnabled(true);			
  	   		layout.findViewById(R.id.text_dialog_icon).setClickable(true);			
  	   		// One listener serves both the text icon and its label, and holds the dialog so it can
  	   		// close it.
  	   		AdjustPickTextClickListener tasksListener = new AdjustPickTextClickListener(this, dialog);
  	   		layout.findViewById(R.id.text_dialog_icon).setOnClickListener(tasksListener);
  	   		layout.findViewById(R.id.dialog_text).setOnClickListener(tasksListener);
  	   	}
  	   	else
  	   	{ 
  	   		layout.findViewById(R.id.text_dialog_icon).setEnabled(false);			
  	   		layout.findViewById(R.id.text_dialog_icon).setClickable(false);
  	   		layout.findViewById(R.id.dialog_text).setOnClickListener(new AdjustOfflineClickListener(this));
  	   	}

  	   	layout.findViewById(R.id.dialog_photo).setOnClickListener(
			new AdjustPickPhotoClickListener(this, dialog));

		// show dialog
  	   	dialog.setTitle(null);
  	   	dialog.setView(layout, 0,0,0,0);
  	   	dialog.show();
  	   	dialog.getWindow().setLayout(Log2.dpToPx(this, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
   }       
	   
	protected void addPhotoView(String resultUri) {
			
		// Needs photoDialog set, from addPhoto or onActivityResult, since it is dismissed at the
		// end.
		Log2.debug("Adjust", "Entro en onActivity 012");
		
    	currentView = new CustomDrawableView(this, true, true,
   				(FrameLayout) findViewById(R.id.selectionlayout), 3);
    	currentView.loadPhoto(resultUri, 0, viewWidth, viewHeight, 0, 0, false, 1920);
    	currentView.setScaleType(ImageView.ScaleType.MATRIX);
    	AbsListView.LayoutParams parms = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    	currentView.setLayoutParams(parms);        
		

		if(views.size() > 0){
			views.get(selectedIndex).deselect();
		}	
	    
	    mainLayout.addView(currentView);
			
 		views.add(currentView);
 		// The new layer is last at first. bringToFront then moves it below any text layers and
 		// recomputes selectedIndex.
 		selectedIndex = views.indexOf(currentView);
 		views.get(selectedIndex).select();
 		bringToFront(views.get(selectedIndex));
 		setButtonsEnabled(true);	
 		
 		photoDialog.dismiss();
    }  

    // callback activity after selecting or preparing all the resources for edition
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// Each result is first given to the photo dialog, which is created if needed. keepOpen
    	// decides whether it stays on screen.
    	if (dialog != null)
    		dialog.dismiss();
    	if (photoDialog == null) {
   	    	photoDialog = new PickPhotoDialog(this, effectId, effectName, false, "", false, null, false, R.style.CustomDialogTheme);	        
    	}    	
    	photoDialog.onActivityResult(requestCode, resultCode, data);

    	if (!photoDialog.keepOpen()) {
    		photoDialog.dismiss();
    	}
    	else {
    		photoDialog.show();
    	}

    	
    	Log2.debug("Adjust", "Entro en onActivity");
    	// Only RESULT_OK results reach the cases below, and they read data without a null check.
    	if (resultCode == RESULT_OK) {
        	Log2.debug("Adjust", "Entro en onActivity  ResultOK");

        	switch (requestCode) {
        	
        	case 4:
    			int error = data.getIntExtra("error", 0);	    	
    	    	if(error > 0)
    				Log2.error("adjust", "on activityresult error");
    	    	break;
        	// Replaces the selected layer with a new photo layer (kind 3) in the same layout the
        	// old layer was in. The old layer is removed from views and destroyed, and
        	// bringToFront places the new one.
        	case 31: // replace the selected view with the chosen photo
    	    		currentPhoto = data.getStringExtra("chosenPhoto");
    	    		
    	    		currentView = new CustomDrawableView(this, true, true,
    	                   				(FrameLayout) findViewById(R.id.selectionlayout), 3);
    	    		
    	    		currentView.loadPhoto(currentPhoto, 0, viewWidth, viewHeight, 0, 0, false, 1920);
    	    	    currentView.setScaleType(ImageView.ScaleType.MATRIX);
    	    	    AbsListView.LayoutParams parms = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    	    	    currentView.setLayoutParams(parms);        
    	    	    
    	    		CustomDrawableView cv = views.get(selectedIndex);
    	    		if (cv.kind == 3) {
    	    			mainLayout.removeView(cv);
    	    		}
    	    		else
    	    			textLayout.removeView(cv);
    	    		
    	    		if (cv.kind == 3) {
    	    			mainLayout.addView(currentView);
    	    		}
    	    		else
    	    			textLayout.addView(currentView);
    	    		
    	    		views.remove(cv);
    	    		views.add(currentView);

    	    		cv.destroy();
    	    		
    	    		selectedIndex = views.indexOf(currentView);
    	    		views.get(selectedIndex).select();
    	    		bringToFront(views.get(selectedIndex));
    	    		setButtonsEnabled(true);	
    	 		
    	        break;
        	// Adds a text layer (kind 2) to textLayout. selectView sets selectedIndex to its place
        	// at the end, and bringToFront keeps text layers last.
        	case 32: // text taken
     	    		currentPhoto = data.getStringExtra("chosenPhoto");
    	    		
     	    		currentView = new CustomDrawableView(this, true, true,
    	                   				(FrameLayout) findViewById(R.id.selectionlayout), 2, false);
    	    		
    	    		currentView.loadPhoto(currentPhoto, 0, viewWidth, viewHeight, 0, 0, false, 1920);
    	    	    currentView.setScaleType(ImageView.ScaleType.MATRIX);
    	    	    AbsListView.LayoutParams parms2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    	    	    currentView.setLayoutParams(parms2);        

    	    		if(views.size() > 0){
    	    			views.get(selectedIndex).deselect();
    	    		}	
    	    		
    	    		textLayout.addView(currentView);
    	    		
    	 			
    	    		views.add(currentView);
    	    		selectView(currentView);
    	    		bringToFront(views.get(selectedIndex));
    	    		setButtonsEnabled(true);	
    	    		
    	        break;
    	    }    	        	      
    	
    	}
    }

	// select the given view
	private void selectView(CustomDrawableView cv) {
		
		// Deselects every layer first, so only cv stays selected. indexOf gives -1 if cv is not in
		// views.
		for (CustomDrawableView sv : views) {
			sv.deselect();
		}
		selectedIndex = views.indexOf(cv);
		cv.select();
		// Cutout state follows the kind of the selected layer. Text layers never allow cutout.
		if (cv.kind == 2) {
			findViewById(R.id.cutout).setEnabled(false);			
		}
		else {
			findViewById(R.id.cutout).setEnabled(true);
		}

		currentView = cv;

	}
	
	// bring the selected view to the front
	private void bringToFront(CustomDrawableView vi) {
			
		// Example: views [P1, P2, T1, T2] with P1 brought forward. After removal the list is [P2,
		// T1, T2]. The scan from i=3 passes T2 and T1 and stops at P2 with i=1, giving [P2, P1,
		// T1, T2].
		views.remove(vi);
		if (vi.kind == 3) {
			// photos stay below the text views
			int i = views.size();
			while (i > 0) {
				if (views.get(i-1).kind != 2)
					break;
				i--;
			}
			views.add(i, vi);
		}
		else
			views.add(vi);

	    // Raises the view within its own layout, then selectView recomputes selectedIndex from its
	    // new list position.
	    vi.bringToFront();
	    selectView(vi);

		 	Log2.verbose("Adjust","Bringtofront!");
		 	  for (CustomDrawableView vis : views){
		 		Log2.verbose("Adjust","- v:" + vis.photoPath + " sel:" + vis.selected + " kind:" + vis.kind);
		 	  }

		 	  // Both layouts are redrawn, since the order of either may have changed.
		 	  mainLayout.invalidate();
		 	  textLayout.invalidate();

	}
	
	// Canvas onTouch listener
	@Override
	public boolean onTouch(View v, MotionEvent e) {

    	// Any touch on either layout starts the pending save once the template has loaded.
    	if (goPending && frameImage.isLoaded())
			pendingGoTask.run();

    	// detects drag gesture
		dragDetector.onTouchEvent(e);
		// detects pinch gesture
		scaleDetector.onTouchEvent(e);
		// detects rotation gesture
		if (touchMode) {
			rotationDetector.onTouchEvent(e);			
		}

		if (e.getAction() == MotionEvent.ACTION_UP) {
			handleTouchUp(v, e);
		} else if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// 1-based index of the hit layer, or 0 for none. All layers are deselected first, then
			// one is selected again.
			int touchedIndex = findTouchedViewIndex(e);
			int k;
			for (k = 0; k < views.size(); k++)
				views.get(k).deselect();
			if (touchedIndex > 0) {
				setButtonsEnabled(true);
				nothingSelected = false;
				selectedIndex = touchedIndex - 1;
				
				if (views.size() > 0) {
					currentView = views.get(selectedIndex);
			  	 	// The touched layer's own scale is read and reapplied, and the sliders are
			  	 	// synced to it.
			  	 	zoom = currentView.sscale;
			  	 	selectedIndex = views.indexOf(currentView);
					currentView.select();
					bringToFront(currentView);
	    	  	    v.performClick();
	    	  	    updateSeekBars(currentView);
	    	  	    currentPhoto = views.get(selectedIndex).photoPath;
	    	  	    currentView.zoomA(zoom);
	    	  	    // The chosen photo on the intent follows the selected layer.
	    	  	    getIntent().putExtra("chosenPhoto", currentPhoto);	
				}
				
				return true;
			} else if (views.size() > 0) {
				views.get(selectedIndex).select();
				return true;
			}
			nothingSelected = true;
			setButtonsEnabled(false);
		}
		
		return true;
	}

	/**
	 * Maps layer values to slider positions. For example, sscale 1.5 gives 75, rot -30 gives 150,
	 * bright 10 gives 120, and contr 1.2 gives (0.2 × 300) + 150 = 210.
	 */
	private void updateSeekBars(CustomDrawableView v) {
		
		SeekBar seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar1.setProgress(Math.round(v.sscale * 50));

		SeekBar seekBarR = (SeekBar) findViewById(R.id.seekBarR);
		seekBarR.setProgress(Math.round(v.rot + 180));
	
		SeekBar seekBarB = (SeekBar) findViewById(R.id.seekBarB);
		seekBarB.setProgress(Math.round(v.bright * 2 + 100));
	
		SeekBar seekBarC = (SeekBar) findViewById(R.id.seekBarC);
		seekBarC.setProgress(Math.round((v.contr - 1) * 300 + 150));
	
	}

    // Enable or disable buttons which need a valid view selected
    public void setButtonsEnabled(Boolean enabled){
		findViewById(R.id.zoomout).setEnabled(enabled);
		findViewById(R.id.rotright).setEnabled(enabled);
		findViewById(R.id.contr).setEnabled(enabled);
		findViewById(R.id.bright).setEnabled(enabled);
		findViewById(R.id.delete).setEnabled(enabled);
		// Cutout always stays disabled for a text layer. currentView must not be null here.
		if(currentView.kind == 2)
			findViewById(R.id.cutout).setEnabled(false);
		else
			findViewById(R.id.cutout).setEnabled(enabled);

    }
    
    // handle down event
    private int findTouchedViewIndex(MotionEvent e) {
    	
    	// The selected layer is tested first, so it wins a touch over layers above it. Result is
    	// 1-based.
    	if (currentView != null && currentView.imgClick(e))
			return selectedIndex + 1;
		else  		
			return findTopViewIndex(e);

    }

    // find the view below the touch
    private int findTopViewIndex(MotionEvent e) {
    	
      	// Scans from the end of the list, which is the top of the stack, so the uppermost hit
      	// layer wins.
      	for( int i = views.size() - 1; i >= 0 ; i--) 
			if (views.get(i).imgClick(e))
				return i+1; 
		return 0;
    }
    
    // delete selected view.
    final void deleteSelected() {

		// The layer is removed from both layouts, since only one holds it. Its thumbnail goes to
		// the undo bar. Any earlier deleted layer is destroyed, so only one delete can be undone.
		if (views != null && views.size() > 0 && selectedIndex < views.size()) {
			CustomDrawableView cv = views.get(selectedIndex);
			mainLayout.removeView(cv);
			textLayout.removeView(cv);
			views.remove(cv);
			((ImageView) findViewById(R.id.thumb_undo)).setImageBitmap(cv
					.getThumb());
			cv.detach();
			if (deletedView != null) {
				deletedView.destroy();
			}
			deletedView = cv;
			deletedPosition = selectedIndex;
			if (cv.kind == 2)
				deletedParentIndex = textLayout.indexOfChild(cv);
			else
				deletedParentIndex = mainLayout.indexOfChild(cv);
		}
		
		// Runs even if nothing was deleted. An empty list hides the sliders and disables the
		// buttons; otherwise the first layer becomes selected.
		if (views.size() == 0)	{
			hideSeekBars();
			setButtonsEnabled(false);
		} else {
			selectedIndex = 0;
			views.get(selectedIndex).select();
			bringToFront(views.get(selectedIndex));
		}

		// The undo bar is shown with a null token, which restoreDeletedView does not read.
		undoBar.showUndoBar(false,
				getString(R.string.undobar_sample_message), null);
	}
	
	// handle up event
	private void handleTouchUp(View v, MotionEvent e) {

		// A release counts as a delete only when a layer was selected and the selected layer sees
		// a delete gesture.
		if (!nothingSelected && currentView.isDeleteGesture(e)) {
			v.performClick();
			deleteSelected();
		}

	}

	// restore deleted view
	@Override
	public void restoreDeletedView(Parcelable token) {

		// Puts the layer back in its layout and in views at its former position. deletedView is
		// cleared so the next delete or onDestroy does not destroy it. bringToFront then restores
		// the photo-below-text order.
		if (views != null && deletedView != null) {
			if (deletedView.kind == 2)
				textLayout.addView(deletedView, deletedParentIndex);
			else
				mainLayout.addView(deletedView, deletedParentIndex);

			views.add(deletedPosition, deletedView);
			deletedView.reattach();
			deletedView = null;
			selectedIndex = deletedPosition;
			setButtonsEnabled(true);
			views.get(selectedIndex).select();
			bringToFront(views.get(selectedIndex));
		}
	}
    
}
