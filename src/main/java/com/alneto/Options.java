/*
 * Screen where the video's options are chosen before creation: audio source and start, format,
 * size, duration, background colour and animation. Every value is read from and written to the
 * shared PhotoOptionValues instance, which the spinner listeners and onActivityResult update.
 * onCreate has to read the local-creation flag before the setup methods run, because each of them
 * branches on it to disable controls, hide rows or force defaults. Pickers report back through
 * onActivityResult, keyed by request code, and the go menu item closes any open editor and hands
 * this screen's intent extras to DoneVideo.
 */
package com.alneto;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotra.components.activities.VisibilityTrackingActivity;
import com.obvotra.components.adapters.SpinnerTextAdapter;
import com.obvotra.components.utils.Log2;
import com.obvotra.ffmpeg.Muxing;

import java.io.IOException;
import java.io.InputStream;

/**
 * Options activity, sets the options of the video to create
 * 
 */
public class Options extends VisibilityTrackingActivity {

	/**
	 * Copy of settings.picturePath taken in onStop and checked in onRestart.
	 */
	private String savedPhoto;
	/**
	 * Set in onCreate from PhotoOptionValues.getInstance; every setup and show method reads it, so
	 * none of them may run before that.
	 */
	PhotoOptionValues settings;
	/**
	 * Set in onCreate and again on configuration change; above 480 the audio spinner items get
	 * extra padding, and large screens use it for 10% side padding.
	 */
	private int screenWidth;
	
	/**
	 * True only when the starting intent asks for it and Features.localCreationEnabled is on; when
	 * false the animation, background and duration controls are disabled and their values forced.
	 */
	private boolean localCreation = false;
	
	private final int smallPadding = 18;
	/**
	 * Item padding given to the audio spinner adapter on screens wider than 480.
	 */
	private final int mediumPadding = 20;
	private final int largePadding = 10;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);  
    	adjustSmallScreenLayout();
    	// Read again because rotation changes the width; the padding below is based on the new
    	// value.
    	screenWidth = Log2.getScreenWidth(((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
    	//resize padding if tablet
    	if(Log2.isXLargeScreen(this) || Log2.isLargeScreen(this) || Log2.isTablet(this)){
    		// Ten percent of the width on each side, e.g. a width of 1280 gives 128 left and 128
    		// right.
    		int padding = Math.round(screenWidth * 0.1f);
    		findViewById(R.id.video_options_layout).setPadding(padding, 0, padding, 0);
    	}else {
    		// Smaller screens get no side padding at all.
    		View layout = findViewById(R.id.video_options_layout);
            layout.setPadding(0, 0, 0, 0);
    	}
    }
	
	@Override
	protected void onStop(){
		// Snapshot of the picture path, which onRestart may put back.
		savedPhoto = settings.picturePath;
		Log2.debug("Options", "saving mlm photo " + settings.photoPath);
		
		super.onStop();
	}
	
	@Override
	protected void onRestart(){		
		Log2.debug("Options", "restoring " + savedPhoto + "?");
		// The value kept in onStop is put back unless it is empty or equals the chosen photo.
		if(!savedPhoto.equals("") && !savedPhoto.equals(settings.photoPath)){
			settings.picturePath = savedPhoto;
			Log2.debug("Options", "restored");			
		}		
		
		super.onRestart();
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// An OutOfMemoryError while inflating the layout is caught and logged instead of ending
		// the activity here.
		try {
		    setContentView(R.layout.options);
		}catch (OutOfMemoryError e){
			Log2.error("ERROR", "Can't create thumbs!!!!!");			
		}
		
		// Must precede the setup calls below, since they all read or write these values.
		settings = PhotoOptionValues.getInstance(this);
		// a new video starts at the size that the "alwaysHD" setting gives
		if (bundle == null)
			settings.loadAlwaysHd(this);
		
		// Home-as-up makes the action bar's home button reach onOptionsItemSelected, which treats
		// it as back.
		Log2.setupActionBar(this, getString(R.string.create_video), 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = Log2.getScreenWidth(wm.getDefaultDisplay());
		
		// Read before any setup method, since each of them branches on localCreation.
		readLocalCreationFlag();		
			
		// Needs screenWidth, set just above, to decide the item padding.
		setupAudioSpinner();
		
		setupFormatSpinner();
		setupSizeSpinner();
		setupDurationSpinner();		
		
		//set the listeners and initialize the textviews
		setupBackgroundOption();		
		setupAnimationOption();		
		setupStartOption();
		showAudioName();
		showOfflineAudioName();
		showBackgroundColor();
		showAnimationName();
		showStartValue();


		// Same 10% side padding as onConfigurationChanged, applied at start for large screens and
		// tablets.
		if(Log2.isXLargeScreen(this) || Log2.isLargeScreen(this) || Log2.isTablet(this)){
    		int padding = Math.round(screenWidth * 0.1f);
    		findViewById(R.id.video_options_layout).setPadding(padding, 0, padding, 0);
    	}
		// Without local creation the other-options header and row are hidden when the feature is
		// off; the header text is still changed to the offline-only message.
		if(!localCreation){ 
			if (!com.obvotra.components.utils.Features.localCreationEnabled){
				findViewById(R.id.text_options).setVisibility(View.GONE);
				findViewById(R.id.option_other).setVisibility(View.GONE);
			}			
			((TextView) findViewById(R.id.text_options)).setText(getString(R.string.options_only_offline));
		}
		
		// Runs last so the small-screen text sizes and margins replace the values from the layout.
		adjustSmallScreenLayout();
	}
	
	/**
	 * audioStart is a double, so it shows with a decimal, e.g. 0 shows as "0.0".
	 */
	private void showStartValue() {
		TextView tv = (TextView) findViewById(R.id.value_start);
		tv.setText(String.valueOf(settings.audioStart));
	}
	
	/**
	 * Only with the audio-start feature on: the row opens the start editor and is shown just for
	 * audioSource 2, the library track, and hidden otherwise.
	 */
	private void setupStartOption(){
    	if(com.obvotra.components.utils.Features.audioStartEnabled){
    		findViewById(R.id.option_start).setOnClickListener(new OpenAudioEditListener(this));	    
    		if(settings.audioSource == 2)
    			findViewById(R.id.option_start).setVisibility(View.VISIBLE);
    		else
    			findViewById(R.id.option_start).setVisibility(View.GONE);
    	}
	}
	
	/**
	 * Screens at most 480 wide get 18sp labels and left-aligned, vertically centred placement with
	 * a 10dp left margin.
	 */
	private void adjustSmallScreenLayout() {
        // Get the screen width
        int minWidth = Log2.getScreenWidth(getWindowManager().getDefaultDisplay());

        // Use smaller sizes for parts of the UI for small screens
        if (minWidth <= 480) {
        	// One params object is shared by all six views; each setLayoutParams call receives
        	// that same instance.
        	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        	params.setMargins(Log2.dpToPx(this, 10), 0, 0, 0);
        	params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        	
            ((TextView) findViewById(R.id.text_start)).setTextSize(18);
            ((TextView) findViewById(R.id.text_size)).setTextSize(18);            
            ((TextView) findViewById(R.id.text_animation)).setTextSize(18);
            ((TextView) findViewById(R.id.text_duration)).setTextSize(18);
            ((TextView) findViewById(R.id.text_background)).setTextSize(18);
            ((TextView) findViewById(R.id.text_format)).setTextSize(18);
            findViewById(R.id.text_start_linear).setLayoutParams(params);
            findViewById(R.id.text_size_linear).setLayoutParams(params);
            findViewById(R.id.text_animation).setLayoutParams(params);
            findViewById(R.id.text_duration).setLayoutParams(params);
            findViewById(R.id.text_background).setLayoutParams(params);
            findViewById(R.id.text_format).setLayoutParams(params);
        }
    }

    /**
     * Without local creation the row is disabled and greyed, and the animation is forced to id 0
     * named Kenburns, overwriting any earlier choice.
     */
    private void setupAnimationOption() {
    	findViewById(R.id.option_animation).setOnClickListener(new OpenAnimationListener(this));
    	
    	if(!localCreation){
    		findViewById(R.id.option_animation).setEnabled(false);
    		((TextView) findViewById(R.id.text_animation)).setTextColor(
    				getResources().getColor(R.color.darkgray));
    		((TextView) findViewById(R.id.animation_name)).setTextColor(
    				getResources().getColor(R.color.darkgray));
    		settings.animationId = 0;
    		settings.animationName = "Kenburns";
    	}
    }
    
    private void setupBackgroundOption() {
    	findViewById(R.id.background_color).setOnClickListener(new BackgroundColorClickListener(this));
    	// Without local creation the colour swatch is disabled and the colour forced to what
    	// Log2.parseColor gives for "000000".
    	if(!localCreation){
    		findViewById(R.id.background_color).setEnabled(false);
    		((TextView) findViewById(R.id.text_background)).setTextColor(
    				getResources().getColor(R.color.darkgray));
    		settings.backgroundColor = Log2.parseColor("000000");
    	}
    }

	/**
	 * Sets a ColorDrawable as the image, so the view shows a solid fill of that colour.
	 */
	final void fillColor(ImageView imageView, int backgroundColor) {
	    Drawable drawable = new ColorDrawable(backgroundColor);
	    imageView.setImageDrawable(drawable);
	}

    private void showBackgroundColor() {
        ImageView background = (ImageView) findViewById(R.id.background_color);
        fillColor(background, settings.backgroundColor);
    }

    private void setupDurationSpinner() {
        final Spinner spinner = (Spinner) findViewById(R.id.spinner_duration);
        // Twenty entries, five seconds apart, from 5 to 100 seconds.
        final String[] values = new String[] {"00:05", "00:10", "00:15", "00:20",
        		"00:25", "00:30", "00:35", "00:40", "00:45", "00:50",
        		"00:55", "01:00", "01:05", "01:10", "01:15", "01:20",
        		"01:25", "01:30", "01:35", "01:40"};
        
        SpinnerTextAdapter customAdapter = new SpinnerTextAdapter(this.getApplicationContext(),
                values, null, getLayoutInflater());
        // Without local creation the spinner and its label are disabled and greyed, and the
        // adapter is marked disabled as well.
        if(!localCreation){ 
        	spinner.setEnabled(false);
        	((TextView) findViewById(R.id.text_duration)).setTextColor(
    				getResources().getColor(R.color.darkgray));
        	customAdapter.setDisabled(true);
        }
        spinner.setAdapter(customAdapter);
        
        // Index is trimDuration / 5 - 1 with integer division, e.g. 15 gives index 2 ("00:15") and
        // 17 also gives 2; zero or less leaves the first item.
        if (settings.trimDuration > 0) {
            // Start the spinner at the correct value.
            spinner.setSelection(settings.trimDuration / 5 - 1);
        }

        spinner.setOnItemSelectedListener(new DurationSelectedListener(this, spinner));
    }
    
    /**
     * Does nothing unless the audio-start feature is on; called after the duration or track
     * changes.
     */
    final void checkAudioFits() {
        if(!com.obvotra.components.utils.Features.audioStartEnabled)
        	return;
        
        // audioSource 2 is the library track, and audioLength holds its length. For example, start 20
        // plus duration 15 = 35, which exceeds a 30-second track, so the start is reset to 0.
        if (settings.audioSource == 2 && settings.audioStart + settings.trimDuration > settings.audioLength) {
            Toast.makeText(this, R.string.audio_small,
                    Toast.LENGTH_SHORT).show();
            
            //set start to 0
            settings.audioStart = 0;
            // Refreshes the start text so it matches the reset value.
            showStartValue();
            
            //reset the audio selection if the duration does not fit
            if(settings.trimDuration > settings.audioLength){
            	((Spinner) findViewById(R.id.spinner_audio)).setSelection(0);
            }
        }
    }
    
    /**
     * setup the format spinner
     */
     private void setupFormatSpinner() {
	 	// The saved format preference wins over settings.outputFormat; an empty preference is
	 	// first filled from the current format and committed synchronously.
	 	final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
	 			getApplicationContext());
	    String savedFormat = preferences.getString("format_preference", "");
	    if(savedFormat.equals("")){
	    	//store the current format as preference
	    	SharedPreferences.Editor editor = preferences.edit();
	    	editor.putString("format_preference", settings.outputFormat);
	    	editor.commit();
	    	savedFormat = settings.outputFormat;
	    } 
	     
	    // On first run the current format is stored as the preference, and so applied unchanged.
	    settings.outputFormat = savedFormat;
	    
	    final Spinner spinner = (Spinner) findViewById(R.id.spinner_format);
	    // Index 0 is MP4 and index 1 is 3GP, matching the string compared below.
	    final String[] values = new String[] {"MP4", "3GP"};
	    
	    SpinnerTextAdapter customAdapter = new SpinnerTextAdapter(this.getApplicationContext(),
	            values, getLayoutInflater());
	    customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(customAdapter);
	    
	    // 3GP is preselected only without local creation; with it the row is hidden and MP4 is
	    // forced below.
	    if(settings.outputFormat.equals("3GP")){
	    	if(!localCreation)
	    		spinner.setSelection(1);
	    }
	    
	    spinner.setOnItemSelectedListener(new FormatSelectedListener(this, values, preferences));
	    
	    // Forcing MP4 here, after the preference was applied, overrides the saved format on this
	    // screen whenever local creation is on.
	    if(localCreation){
	    	findViewById(R.id.option_format_layout).setVisibility(View.GONE);
	    	findViewById(R.id.format_title_frame).setVisibility(View.GONE);
	    	settings.outputFormat = "MP4";
	    }
	 }
     
     private void setupAudioSpinner() {
    	// Both branches wire the online name to the audio list and the offline name to this
    	// picker; they differ in the choices offered and the listener.
    	final PickAudioRunnable audiopick = new PickAudioRunnable(this);
 		OnClickListener onclick = new RunOnClickListener(this, audiopick);
 		OnClickListener listOnclick = new OpenAudioListListener(this);
 		//no local creation - no Library option
 		if(!localCreation){	     
 			findViewById(R.id.audio_name_online).setOnClickListener(listOnclick);
 			findViewById(R.id.audio_name_offline).setOnClickListener(onclick);
 			
	     	final Spinner spinner = (Spinner) findViewById(R.id.spinner_audio);			    
		    // Two choices without local creation: silent at index 0, online at index 1.
		    final String[] values = new String[] {getString(R.string.silent), getString(R.string.online)};
		    
		    SpinnerTextAdapter customAdapter = new SpinnerTextAdapter(this.getApplicationContext(),
		            values, getLayoutInflater());
		    customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    // Item padding is added only on screens wider than 480.
		    if(screenWidth > 480)   			
		    	customAdapter.setItemPadding(mediumPadding);
		    spinner.setAdapter(customAdapter);
		    
		    // An online source shows the online name and hides the offline one; other sources keep
		    // the layout's visibility.
		    if(settings.audioSource == 1){
		    	spinner.setSelection(1);
		    	findViewById(R.id.audio_name_online).setVisibility(View.VISIBLE);	    			    		
		    	findViewById(R.id.audio_name_offline).setVisibility(View.GONE);
		    }
		    spinner.setOnItemSelectedListener(new AudioSourceSelectedListener(this, values));
 		}else {
 			findViewById(R.id.audio_name_online).setOnClickListener(listOnclick);
 			findViewById(R.id.audio_name_offline).setOnClickListener(onclick);
 			
	     	final Spinner spinner = (Spinner) findViewById(R.id.spinner_audio);			    
		    // Three choices with local creation; index 2 is the library, matching audioSource 2.
		    final String[] values = new String[] {getString(R.string.silent), getString(R.string.online),
		    		getString(R.string.library)};
		    
		    SpinnerTextAdapter customAdapter = new SpinnerTextAdapter(this.getApplicationContext(), values, getLayoutInflater());
		    customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    if(screenWidth > 480)
		    	customAdapter.setItemPadding(mediumPadding);
		    spinner.setAdapter(customAdapter);
		    
		    if(settings.audioSource == 1){
		    	spinner.setSelection(1);
		    	findViewById(R.id.audio_name_online).setVisibility(View.VISIBLE);	    			    		
		    	findViewById(R.id.audio_name_offline).setVisibility(View.GONE);
		    }else if(settings.audioSource == 2){
		    	spinner.setSelection(2);
		    	findViewById(R.id.audio_name_online).setVisibility(View.GONE);	    			    		
		    	findViewById(R.id.audio_name_offline).setVisibility(View.VISIBLE);
		    }
		    
		    // This listener receives the picker runnable, whereas the branch without local
		    // creation passes the value strings instead.
		    spinner.setOnItemSelectedListener(new AudioTypeSelectedListener(this, audiopick));
 		}
	}
    
    /**
     * setup the size spinner
     */
    private void setupSizeSpinner() {
    	final Spinner spinner = (Spinner) findViewById(R.id.spinner_size);
	    final String[] values = new String[] {"SD", "HD"};
	    
	    SpinnerTextAdapter customAdapter = new SpinnerTextAdapter(this.getApplicationContext(),
	            values, null, getLayoutInflater());
	    customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(customAdapter);
	    
	    // HD is preselected when hdQuality is "yes" or the HD purchase is recorded; otherwise SD
	    // at index 0 stays.
	    if (settings.hdQuality.equals("yes") ||
	    		com.obvotra.components.billing.HdPurchase.isPurchased(getApplicationContext())) {
	        // Start the spinner at the correct value.
	        spinner.setSelection(1);
	    }	    

	    spinner.setOnItemSelectedListener(new QualitySelectedListener(this, values, spinner));
    }
    
    private void readLocalCreationFlag() {
        Intent startingIntent = getIntent();
        Bundle extras = startingIntent.getExtras();
        // Defaults to false when the extra is absent.
        localCreation = extras.getBoolean("localcreation", false);
        // The feature switch overrides a true extra.
        if (!com.obvotra.components.utils.Features.localCreationEnabled) {
            localCreation = false;
        }
    }
    
    private void openDoneVideo() {
    	// Any open editor is finished and its static instance cleared before DoneVideo starts.
    	com.obvotra.components.activities.BaseEditorActivity editor = com.obvotra.components.activities.BaseEditorActivity.getInstance();
        if(editor != null){
        	editor.finishEditor();
        	com.obvotra.components.activities.BaseEditorActivity.setInstance(null);
        }
		Intent intent = new Intent(this, DoneVideo.class);
        // All of this screen's intent extras are copied to DoneVideo, and finish removes this
        // screen from the back stack.
        intent.putExtras(getIntent());
		startActivity(intent);
		finish();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.go, menu);
        return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back, go opens the done screen, the unlock icon shows the full-version
        // dialog, and anything else goes to the superclass.
        switch (item.getItemId()) {
	        case android.R.id.home:
	            onBackPressed();
	            return true;
	        case R.id.menu_go: {
	            openDoneVideo();
	            return true;
	        }
	        case R.id.unlock_icon: {
	        	FullVersionDialog.showFullVersion(this);
	        	return true;
	        }
        }
        return super.onOptionsItemSelected(item);
	}

	final void showAudioName() {
		TextView tv = (TextView) findViewById(R.id.audio_name_online);
		// Shows at most the first 14 characters of fontStyleName, e.g. a 20-character name shows
		// its first 14; shorter names show whole.
		tv.setText(settings.fontStyleName.substring(0,  Math.min(14, settings.fontStyleName.length())));
	}

	final void showOfflineAudioName() {
		TextView tv = (TextView) findViewById(R.id.audio_name_offline);
		// Same 14-character limit, applied to the picked track's title.
		tv.setText(settings.audioTitle.substring(0,  Math.min(14, settings.audioTitle.length())));
	}

	private void showAnimationName() {
		TextView tv = (TextView) findViewById(R.id.animation_name);
		// Animation names are cut to at most 10 characters.
		tv.setText(settings.animationName.substring(0, Math.min(10, settings.animationName.length())));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results are applied only on RESULT_OK; the request code decides what the extras mean.
		if(resultCode == RESULT_OK){
			Bundle extras = intent.getExtras();		
			switch(requestCode){
				// Code 2 returns a chosen item's name and id, stored as fontStyleName and fontPath
				// and shown as the online audio name.
				case 2:
					settings.fontStyleName = extras.getString("selected_name");
					settings.fontPath = extras.getString("selected_id");
					showAudioName();
					break;				
				// Code 3 carries the picked audio as the intent's data URI; its display name comes
				// from a MediaStore query.
				case 3:
					settings.audioUri = intent.getData();
					if(settings.audioUri != null){
						ContentResolver cr = getContentResolver(); 
						
						Cursor cursor = cr.query(settings.audioUri, null, null, null, null);

						if (cursor != null) {
							Log2.error("Options", "cursor " + cursor);
							int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
							Log2.error("Options", "column_index " + column_index);
							// A missing DISPLAY_NAME column leaves title and path unchanged; an
							// empty cursor does the same.
							if(column_index !=-1){
								cursor.moveToFirst();
								Log2.verbose("Options", "cursor count " + cursor.getCount() + " column index " + column_index );
								if(cursor.getCount()>0){
									settings.audioTitle= cursor.getString(column_index);
									// Before KitKat the file path is resolved from the URI; from
									// KitKat on, the content is copied into the external cache
									// instead.
									if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
										Log2.verbose("Options", "uri getpath " + Log2.getPath(this, settings.audioUri));
										settings.audioPath = Log2.getPath(this, settings.audioUri);
									}else {
										ContentResolver contentResolver = getContentResolver(); 
										String type = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(settings.audioUri));
										Log2.verbose("Options", "uri type: " + type);
										Log2.verbose("Options", "uri: " + settings.audioUri.toString());
										InputStream is;
										try {
											// No known extension for the MIME type: the audio is
											// cleared to none and the spinner goes back to silent.
											if(type==null || type.equals("null") || type.equals("")){
												settings.audioPath = "";
												settings.audioTitle = getString(R.string.none);
												((Spinner) findViewById(R.id.spinner_audio)).setSelection(0);
											}else {
												// For example, a type of mp3 gives the cache
												// directory plus "/download_audioPM.mp3".
												settings.audioPath = getExternalCacheDir() + "/download_audioPM."+type;
												is = contentResolver.openInputStream(settings.audioUri);
												com.obvotra.components.files.StreamUtils.saveToFile(this, is, settings.audioPath);
											}
										} catch (IOException e) {
											// A failure while reading or saving clears the audio
											// the same way as an unknown type.
											Log2.logException(e);
											settings.audioPath = "";
											settings.audioTitle = getString(R.string.none);
											((Spinner) findViewById(R.id.spinner_audio)).setSelection(0);
										}

									}
									showOfflineAudioName();
									Log2.verbose("Options", "audio content_uri: !" + settings.audioUri+"!");
									Log2.verbose("Options", "audio name file: !" + settings.audioTitle+"!");
									// Needs audioPath from the steps above, since the length is
									// read from that file.
									if(com.obvotra.components.utils.Features.audioStartEnabled){
										// The track length is stored in audioLength and the start in
										// audioStart. The start is reset to 0 before checking that
										// the chosen duration fits.
										settings.audioLength = Muxing.getDuration(settings.audioPath);
										settings.audioStart = 0;
										showStartValue();
										checkAudioFits();
									}
								}
							}
							// Sits outside the column check, so a non-null cursor is closed even
							// when the column is missing.
							cursor.close();
						}
					}
					break;
					
				// Code 4 returns the start and the maximum duration chosen in the start editor.
				case 4:
					settings.audioStart = extras.getDouble("audio_start");	
					settings.audioLength = extras.getDouble("audio_maxDuration");
					showStartValue();
					break;
					
				// Code 5 returns the chosen animation's name and id.
				case 5:
					settings.animationName = extras.getString("selected_name");	
					settings.animationId = extras.getInt("selected_anim_id");				
					showAnimationName();
					break;

			}
		}else {
			// On a result other than RESULT_OK, the audio spinner goes back to silent when a
			// code-3 pick left no audio, or whenever code 4 returns.
			if((requestCode == 3 && settings.audioTitle.equals(getString(R.string.none))) || requestCode == 4){
				((Spinner) findViewById(R.id.spinner_audio)).setSelection(0);
			}
		}
	}
	
}
