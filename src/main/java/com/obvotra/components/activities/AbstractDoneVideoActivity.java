/*
 * Base screen for turning a chosen source into a video, either rendered on the device through
 * OpenGL or produced by a server job held in a BackgroundMovie singleton. onCreate sets up the
 * views, runs the subclass's loadContent and beginProcessing hooks when isInitialized is false,
 * and then picks one path: an intent carrying a url and prefix jumps straight to onDone, server
 * creation re-attaches to or starts a BackgroundMovie, and local creation calls onCreateProcess.
 * The ProgressBackgroundInterface callbacks may arrive on any thread, so each one posts a helper
 * Runnable to the UI thread. For local creation, startRendering prepares the frame input and
 * onDone mixes in the audio before the result is shown.
 */
package com.obvotra.components.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.obvotra.components.DrawableResources;
import com.obvotra.components.LayoutResources;
import com.obvotra.components.StringResources;
import com.obvotra.components.ViewIds;
import com.obvotra.components.utils.ActivityUtils;
import com.obvotra.components.utils.AppConfig;
import com.obvotra.components.utils.Log2;
import com.obvotra.ffmpeg.CmdLine;

import io.moonlighting.opengl.AnimationInfo;
import io.moonlighting.opengl.OpenglView;
import io.moonlighting.opengl.ProgressBackgroundInterface;
import io.moonlighting.opengl.RenderInfo;

import java.io.File;

@SuppressLint("NewApi")
public abstract class AbstractDoneVideoActivity extends VisibilityTrackingActivity implements ProgressBackgroundInterface {
	
	/**
	 * Set from elapsedRealtime in onCreate, but only when the intent did not carry a url and
	 * prefix, because that path returns earlier.
	 */
	long startTimeMillis;
	Object lock = new Object();
	
	protected boolean fullScreen;
	protected VideoView videoView;

	public String logTag;
	
	protected String outputDirPath = "";
	/**
	 * When true, onDestroy schedules savedTempDir/savedTempName for deletion and then clears the
	 * flag.
	 */
	protected boolean hasSavedTempFile;
	
	protected String savedTempDir;
	protected String savedTempName;

	private MediaController mediaController;
	
	protected int backgroundColor;
	protected int duration;
	protected int animationType = 0;
	public String audioPath;
	/**
	 * True only when the intent extra "localcreation" is set and AppConfig.localCreationEnabled
	 * also allows it; it chooses between on-device rendering and the BackgroundMovie path
	 * throughout the class.
	 */
	public boolean localCreation;
	public String sourcePath;
	/**
	 * Assigned only in startRendering; onDone reads videoPath and outPath, so they are null if
	 * rendering never started.
	 */
	private String videoPath, outPath, ppmPath;
	
	protected OpenglView glView;

	View renderView;

	public ProgressBar progressBar = null;

	/**
	 * Both must be set before startRendering, which dereferences them while logging and passes
	 * them to AnimationInfo.
	 */
	protected Rect initialRect = null, finalRect = null;
	/**
	 * Multiplies the base 352x288 frame size; for example, scale 2 renders 704x576.
	 */
	protected int scale = 1;
	protected String uploadedUrl = null;
	protected boolean framebufferFlag = false;
	protected boolean pausedFlag = false;

	protected String appName = "";
	
	protected String shareText = "";
	protected String shareSubject = "";
	protected String savedPath = "";
	protected String previewPath = "";
	protected String format;
	

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log2.log("DoneVideoActivity", "onCreate");
		setContentView(LayoutResources.done_video);
		findViewById(ViewIds.ad).setVisibility(View.VISIBLE);
		
		Log2.showToast(this, getString(StringResources.processing), Toast.LENGTH_SHORT);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// appName must already be set through setAppName at this point, or getAppName throws
		// IllegalStateException and creation stops.
		this.outputDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/"+getAppName();
		initVideoView();
		initLayout();
		setupClickListeners();
		fullScreen = true;
		// This check runs before the intent extras are read, so the hooks run even when the
		// url/prefix shortcut below applies.
		if (!isInitialized()) {
			loadContent();
			if (Log2.isEnabled()) {
				ActivityUtils.prepare(this, this.savedPath);
			}
			beginProcessing();
		}
		
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			localCreation = b.getBoolean("localcreation", false) &&
					AppConfig.localCreationEnabled;
			String url 			= b.getString("url");
			final String prefix = b.getString("prefix");
			if (url != null && prefix != null
					&& !url.equals("") && !prefix.equals("")) {
				// Any format other than "MP4" gives "3gp"; for example, url U, prefix P and format
				// MP4 give U/tmp/P.mp4, and the return skips both the timer and the start of
				// processing.
				final String ext = getFormat().equals("MP4") ? "mp4" : "3gp"; 
				onDone(url+"/tmp/" + prefix+"." + ext, url);
				return;
			}
		}
		
		startTimeMillis = SystemClock.elapsedRealtime();
		
		// For server creation, an existing BackgroundMovie is re-attached and restored, and the
		// activity finishes if attach refuses it; a new process starts only when no
		// BackgroundMovie exists.
		if (!localCreation) {
			BackgroundMovie bMovie = BackgroundMovie.getInstance();
			if (bMovie != null) {
				if (bMovie.attach(this)) {
					bMovie.restore();
				} else {
					finish();
				}
			} else {
				onCreateProcess();
			}
		} else {
			onCreateProcess();
		}
		
	}
	
	public void startRendering() {
		BackgroundMovie.state = MovieState.NULL;
		// The names are fixed inside the external cache dir, so each rendering overwrites the
		// files of the previous one.
		videoPath = getApplication().getExternalCacheDir()+"/out_without_sound.mp4";
		outPath = getApplication().getExternalCacheDir()+"/out.mp4";
		ppmPath = getApplication().getExternalCacheDir()+"/chosenPhoto.ppm";
		
		((FrameLayout)findViewById(ViewIds.render_container)).setVisibility(View.VISIBLE);
		
		Log2.log("DoneVideoActivity", "CREATE VIEW RENDERING");
		
		// The returned array holds the converted image's width at index 0 and its height at index
		// 1, and add_image uses them below.
		int videoSize[] = Log2.convertToPpm(this.getBaseContext(), sourcePath, ppmPath);
		
		Log2.log("DoneVideoActivity", "VideoSize: width: "+scale*352+", height: "+scale*288);
		Log2.log("DoneVideoActivity", "COORDS: " +
				"ix0: "+initialRect.left+
				", ix1: "+initialRect.right+
				", iy0: "+initialRect.top+
				", iy1: "+initialRect.bottom);
		Log2.log("DoneVideoActivity", "COORDS: " +
				"fx0: "+finalRect.left+
				", fx1: "+finalRect.right+
				", fy0: "+finalRect.top+
				", fy1: "+finalRect.bottom);
		Log2.log("DoneVideoActivity", "Duration: "+duration);
		Log2.log("DoneVideoActivity", "Animation: "+animationType);
		Log2.log("DoneVideoActivity", "Background Color: "+Integer.toHexString(backgroundColor));
		Log2.log("DoneVideoActivity", "Background Color: "+backgroundColor);
		Log2.log("DoneVideoActivity", "Audio_path: "+audioPath);
		Log2.log("DoneVideoActivity", "ppm: "+ppmPath);
		Log2.log("DoneVideoActivity", "video_output: "+videoPath);
		Log2.log("DoneVideoActivity", "video_output_final: "+outPath);
        
		renderView = glView;
		AnimationInfo animationInfo = new AnimationInfo(initialRect, finalRect);
		
		animationInfo.changeAnimator(0, animationType);
	
		// The frame count is duration*25, i.e. 25 frames per second, since onDone uses duration as
		// seconds; for example, 6 seconds gives 150 frames.
		RenderInfo renderInfo = new RenderInfo(duration*25,scale*352,scale*288, videoPath);
    	
        int width = Log2.getDisplayWidth(getWindowManager().getDefaultDisplay());
        int height = Log2.getDisplayHeight(getWindowManager().getDefaultDisplay());
        
        Log2.log("DoneVideoActivity", "Video "+scale*352+"x"+scale*288+" dw "+width+" dh "+height);
        // the framebuffer is only needed when the display is smaller than the video
        if ((width > scale*352) && (height > scale*288)) {
        	renderInfo.withFramebuffer(false);
        	Log2.log("DoneVideoActivity", "Framebuffer disabled");
        } else { 
        	renderInfo.withFramebuffer(true);
        	Log2.log("DoneVideoActivity", "Framebuffer enabled");
        }
		renderInfo.add_image(ppmPath, videoSize[0], videoSize[1]);
		// The mask drops the alpha byte; for example, 0xFF336699 becomes 0x336699.
		renderInfo.setBackground(backgroundColor & 0xffffff);
		renderInfo.setIntroOuttroFrames(37,50);
		renderInfo.fade_frames = 15;
		// The GL view is created on the UI thread by StartRenderRunnable, so this method itself
		// may be called from another thread.
		runOnUiThread(new StartRenderRunnable(this,renderInfo,animationInfo));
		
	}
		
	 public void setAppName (String name) {
   		appName = name;
   	}
	 
   public String getAppName () {
   	if (appName.equals(""))
   		throw new IllegalStateException("AppName not established!");
   	return appName;
   }

	private void setupClickListeners() {
		getRetryButton().setOnClickListener(
				new ProcessClickListener(this));

        getCloseButton().setOnClickListener(
				new CancelClickListener(this));
	}
	
	
    /**
     * rebuilds the display shortly after a rotation
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
		// The work is posted on the ad view with a 250 ms delay, and ReinitializeRunnable then
		// restarts processing only when the subclass reports it is not initialized.
		findViewById(ViewIds.ad).postDelayed(new ConfigChangeRunnable(this), 250);
		
	}
    
	public abstract void beginProcessing();
	public abstract void releaseResources();

	@Override
	public void onBackPressed() {
		Log2.log("DoneVideoActivity", "onBackPressed");
		// For server creation, a BackgroundMovie still holding an activity gets attach(null)
		// before the normal back handling finishes the screen.
		if (!localCreation) {
			BackgroundMovie bMovie = BackgroundMovie.getInstance();
			if (bMovie != null && bMovie.getActivity() != null) {
				bMovie.attach(null);
			}
		}
		super.onBackPressed();
	}
	

	protected abstract void initLayout();
	
	@Override
	public void onDestroy() {
		// Any failure in the subclass cleanup is only logged, so playback stop, temp-file handling
		// and render cancellation below still run.
		try {
			releaseResources();
		} catch (Throwable t) {
			Log2.logException(t);
		}
		if (videoView != null) {
			videoView.pause();
			videoView.stopPlayback();
			videoView = null;
		}
		
		try {
			// deleteOnExit removes the file only when the process ends, not now; when
			// savedTempName is null nothing is scheduled, yet the flag is still cleared.
			if (hasSavedTempFile) {
				File deleteFile;
				if (savedTempName != null) {
					deleteFile = new File(savedTempDir, savedTempName);
					deleteFile.deleteOnExit();					
				}
				hasSavedTempFile = false;
			}
		}catch (NullPointerException e) {
			Log2.logError("go", "Null pointer in delete savedtemp");
			Log2.logException(e);
		}
		
		if (!localCreation) {
			BackgroundMovie bMovie = BackgroundMovie.getInstance();
			if (bMovie != null && bMovie.getActivity() != null) {
				bMovie.attach(null);
			}
		} else{
			// For local creation, the running GL render is cancelled and its view is removed from
			// the render container.
			if (glView!=null) {
				glView.cancel();
				renderView = glView;
				((FrameLayout)findViewById(ViewIds.render_container)).removeView(renderView);
			}
		}
			super.onDestroy();
	}

	/**
	 * switches the video view between a centered window and the full container
	 */
	protected void setVideoLayout(View view, boolean windowed) {
		FrameLayout.LayoutParams params;
		if (windowed) {
			// Both windowed sizes keep the 352:288 ratio of the rendered video: 1056x864 is three
			// times it, and 528x432 is one and a half times it.
			if (getScreenSize().equals("large")) {
				params = new FrameLayout.LayoutParams(1056, 864);
			} else {
				params = new FrameLayout.LayoutParams(528, 432);
			}
			params.gravity = Gravity.CENTER;
			if (view != null) {
				view.setBackgroundResource(DrawableResources.drawer_menu_thumbs);
			}
			fullScreen = false;
		} else {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			if (view != null) {
				view.setBackgroundResource(DrawableResources.drawer_menu_thumbs);
			}
			fullScreen = true;
		}
		// videoView must be non-null here, and onDestroy sets it to null.
		videoView.setLayoutParams(params);
	}

	final void initVideoView() {
		// Only the first call looks up the view and attaches a new MediaController; later calls
		// keep the existing pair.
		if (videoView == null) {
			videoView = (VideoView) findViewById(ViewIds.test_video_view);
			mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseRendering();
	}	

	public abstract void pauseRendering();

	@Override
	public void onResume() {
		// Rendering resumes and the BackgroundMovie is re-attached before super.onResume runs.
		resumeRendering();
		if (!localCreation) {
			BackgroundMovie bMovie = BackgroundMovie.getInstance();
			if (bMovie != null) {
				bMovie.attach(this);
			}
		}
		super.onResume();
	}
	
	
	public abstract void resumeRendering() ;
	
	
	/**
	 * These runnables are built during field initialization and each keeps a reference to this
	 * activity.
	 */
	protected Runnable stepRunnable = new StepRunnable(this);
	protected Runnable stepRunnable2 = new SecondStepRunnable(this);
	protected Runnable stepRunnable3 = new ThirdStepRunnable(this);
	
	/**
	 * This field is static, so the state is shared by every instance and lasts across activity
	 * recreation.
	 */
	public static LoadState progressState = LoadState.Progress;
	
	protected abstract void prepareDisplay(); 
	
	protected abstract void clearState();
	
	public abstract void loadContent();
	
	public abstract boolean isInitialized();

	
	public abstract String getScreenSize();

	public abstract String getFormat();

	/**
	 * ErrorToastRunnable calls this directly on the UI thread after showing its message.
	 */
	Runnable resetRunnable = new ErrorStateRunnable(this); 

	Runnable stepRunnable4 = new FourthStepRunnable(this);
	Runnable stepRunnable5 = new FifthStepRunnable(this);
	
	@Override
	public void onError(int fragment, String error) {
		 // The fragment argument is ignored; only the error text reaches the UI.
		 runOnUiThread(new ErrorToastRunnable(this, error));
	}
	
	@Override
	public void onCreateProcess() {
		Log2.log("DoneVideoActivity", "onCreateProcess");
		runOnUiThread(new CreateProcessRunnable(this));
	}
	
	private long processStartTime;
	
	@Override
	public void onStartProcess() {
		Log2.log("DoneVideoActivity", "onStartProcess");
		// The start time is recorded only when AppConfig.measureTime is on, and onDone logs the
		// time elapsed since then in milliseconds.
		if (AppConfig.measureTime) {
			processStartTime = SystemClock.elapsedRealtime();
		}
		runOnUiThread(new StartProcessRunnable(this));
	}

	protected abstract String getFileName();

	@Override
	public void onUploaded(String preview_url, int new_state) {
		// The URL is kept for later use, and the state change then goes through the same UI path
		// as onProgress, whose setValue flag is unused.
		this.uploadedUrl = preview_url;
		onProgress(false, new_state);
	}
	
	protected abstract void resetUi();

	@Override
	public void onProgress(boolean setValue, int new_state) {
		runOnUiThread(new ProgressRunnable(this, new_state));
	}

	protected abstract boolean acceptResult(Activity activity, String path, String url);
	
	public abstract TextView getRetryButton();
	public abstract TextView getCloseButton();
	public abstract ProgressBar getProgressBar();
	
	protected abstract String resolveFilePath(String url);
	
	// the server creation that BackgroundMovie runs
	protected abstract UploadTask createUploadTask();
	
	@Override
	public void onDone(String path, String url) {
		if (AppConfig.measureTime) {
			float timeDuration = SystemClock.elapsedRealtime() - processStartTime;
			Log2.log("DoneVideoActivity", "Time duration: " + timeDuration);
			processStartTime = 0;
		}
		if (localCreation) {
			// With an audio track, ffmpeg copies the video stream, encodes the audio as AAC with a
			// 2 s fade-in and a 2 s fade-out starting at duration-2, and cuts the output to
			// duration seconds; for example, duration 10 starts the fade-out at 8.
			if (audioPath!=null && !audioPath.equals("")) {
				// mixes the faded audio track into the rendered video
				if (CmdLine.getInstance().run(new String[]{
								"-y",
								"-i", 	videoPath,
								"-i", 	audioPath,
								"-filter_complex","afade=t=in:st=0:d=2,afade=t=out:st="+(duration-2)+":d=2",
								"-c:v", "copy", 
								"-c:a", "aac",
								"-t", Integer.toString(duration),
								"-strict", "experimental",
								outPath})) {
					Log2.log("DoneVideoActivity", "Trimming: success");
					path = outPath;
				} else {
					Log2.log("DoneVideoActivity", "Trimming: failure");
					// On failure, path keeps the value passed in, and DoneRunnable is still posted
					// after TrimFailureRunnable.
					runOnUiThread(new TrimFailureRunnable(this));
				}
			} else {
				path = videoPath;
			}
		}

		// For server creation, the path from the caller is passed on unchanged.
		runOnUiThread(new DoneRunnable(this, path, null));
	}
	
	@Override
	public void onCancel() {
		
	}

}
