package com.alneto;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotra.components.activities.AbstractDoneVideoActivity;
import com.obvotra.components.activities.BackgroundMovie;
import com.obvotra.components.activities.LoadState;
import com.obvotra.components.activities.UploadTask;
import com.obvotra.components.net.ServerUrls;
import com.obvotra.components.network.RequestParam;
import com.obvotra.components.network.VideoTools;
import com.obvotra.components.utils.Log2;
import com.obvotra.ffmpeg.CmdLine;

import java.io.File;
import java.util.List;

/**
 * Makes the video of the montage with the chosen options, on the server or on the device, and
 * plays it.
 */
public class DoneVideo extends AbstractDoneVideoActivity {

	// where the video of this process is: in progress, failed (audio not added) or made
	static LoadState state;

	PhotoOptionValues settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setAppName(getString(R.string.app_name));
		logTag = "DoneVideo";
		settings = PhotoOptionValues.getInstance(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * The montage picture and the options that Options set.
	 */
	@Override
	public void loadContent() {
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			sourcePath = extras.getString("cachepath") + "/" + extras.getString("cachefileName");
		duration = settings.trimDuration;
		backgroundColor = settings.backgroundColor;
		animationType = settings.animationId;
		// a library track (audio source 2) is mixed in here; an online one is the server's, or fetched
		// in onDone for a video made here
		audioPath = settings.audioSource == 2 ? settings.audioPath : "";
		format = settings.outputFormat;
		scale = settings.hdQuality.equals("yes") ? 2 : 1;
		// the picture fills the frame, then the view closes in on its middle
		initialRect = new Rect(0, 0, scale * 352, scale * 288);
		finalRect = new Rect(scale * 35, scale * 29, scale * 317, scale * 259);
	}

	@Override
	public boolean isInitialized() {
		return state != null;
	}

	@Override
	public void beginProcessing() {
		state = LoadState.Progress;
		progressState = LoadState.Progress;
	}

	@Override
	public void releaseResources() {
		state = null;
	}

	@Override
	protected void initLayout() {
		getRetryButton().setVisibility(View.GONE);
		getCloseButton().setVisibility(View.GONE);
		getProgressBar().setProgress(0);
		getProgressBar().setVisibility(View.VISIBLE);
		findViewById(R.id.video_curtain).setVisibility(View.VISIBLE);
		findViewById(R.id.video_curtain2).setVisibility(View.VISIBLE);
	}

	@Override
	protected void prepareDisplay() {
		getSupportActionBar().setTitle(R.string.processing);
		initLayout();
	}

	/** The video is shown: curtains and bar go, the close button stays. */
	@Override
	protected void resetUi() {
		getProgressBar().setVisibility(View.GONE);
		findViewById(R.id.video_curtain).setVisibility(View.GONE);
		findViewById(R.id.video_curtain2).setVisibility(View.GONE);
		getCloseButton().setVisibility(View.VISIBLE);
	}

	@Override
	protected void clearState() {
		BackgroundMovie.clear();
	}

	@Override
	public void pauseRendering() {
		pausedFlag = videoView != null && videoView.isPlaying();
		if (pausedFlag)
			videoView.pause();
	}

	@Override
	public void resumeRendering() {
		if (pausedFlag && videoView != null)
			videoView.start();
		pausedFlag = false;
	}

	@Override
	public String getScreenSize() {
		return Log2.isLargeScreen(this) || Log2.isXLargeScreen(this) ? "large" : "normal";
	}

	@Override
	public String getFormat() {
		return settings.outputFormat;
	}

	@Override
	protected String getFileName() {
		return "video." + (getFormat().equals("3GP") ? "3gp" : "mp4");
	}

	@Override
	protected String resolveFilePath(String url) {
		return getExternalCacheDir() + "/" + getFileName();
	}

	@Override
	protected UploadTask createUploadTask() {
		return new DoneVideoUploadTask(this, this, getString(R.string.processing), ServerUrls.get(this));
	}

	/** The video file is kept as the result unless its audio could not be added. */
	@Override
	protected boolean acceptResult(Activity activity, String path, String url) {
		if (state == LoadState.Error)
			return false;
		state = LoadState.Successfull;
		savedPath = path;
		return true;
	}

	/** A server video gets the library audio added here before it is shown; a local one is mixed
	 * with the library track from the start chosen on the options, or with the online track. */
	@Override
	public void onDone(String path, String url) {
		if (!localCreation && audioPath != null && !audioPath.equals(""))
			new AddAudioTask(this, path).run();
		else if (localCreation && settings.audioStart > 0 && !audioPath.equals("")) {
			String track = settings.audioPath;
			String cut = getExternalCacheDir() + "/audio_start" + track.substring(track.lastIndexOf('.'));
			if (CmdLine.getInstance().run(new String[]{"-y", "-ss", Double.toString(settings.audioStart), "-i", track,
					"-c", "copy", cut}))
				audioPath = cut;
		} else if (localCreation && settings.audioSource == 1) {
			// one that can't be fetched fails the mix as a track that can't be added
			audioPath = getExternalCacheDir() + "/audio_online.m4a";
			new File(audioPath).delete();
			VideoTools.download(ServerUrls.get(this) + "/audio/" + settings.fontPath + ".m4a", audioPath);
		}
		super.onDone(path, url);
	}

	@Override
	public TextView getRetryButton() {
		return (TextView) findViewById(R.id.video_save);
	}

	@Override
	public TextView getCloseButton() {
		return (TextView) findViewById(R.id.video_share);
	}

	@Override
	public ProgressBar getProgressBar() {
		return (ProgressBar) findViewById(R.id.video_progress);
	}

	/**
	 * The options the server makes the video with.
	 */
	void addRequestParams(List<RequestParam> params, Bundle data) {
		Log2.addDefaultParams(this, params);
		params.add(new RequestParam("video[effid]", data.getString("effid")));
		params.add(new RequestParam("video[format]", settings.outputFormat));
		params.add(new RequestParam("video[hd]", settings.hdQuality));
		params.add(new RequestParam("video[duration]", Integer.toString(duration)));
		params.add(new RequestParam("video[animation]", Integer.toString(animationType)));
		params.add(new RequestParam("video[background]", String.format("%06X", backgroundColor & 0xffffff)));
		params.add(new RequestParam("video[audio]", settings.audioSource == 1 ? settings.fontPath : ""));
		params.add(new RequestParam("p", "pv"));
	}
}
