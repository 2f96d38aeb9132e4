/*
 * Without a video view nothing happens. Otherwise acceptResult checks the result, then the state
 * is marked successful, the bar filled, the path saved and playback started along with
 * VideoPlayTask.
 */
package com.obvotra.components.activities;

import com.obvotra.components.StringResources;
import com.obvotra.components.utils.Log2;

/**
 * Hands the finished video to the screen and plays it; a result the screen refuses is an error.
 */
class DoneRunnable implements Runnable {

	final AbstractDoneVideoActivity activity;
	private final String path, url;

	DoneRunnable(AbstractDoneVideoActivity activity, String path, String url) {
		this.activity = activity;
		this.path = path;
		this.url = url;
	}

	public void run() {
		if (activity.videoView == null)
			return;
		if (!activity.acceptResult(activity, path, url)) {
			activity.onError(0, activity.getString(StringResources.error_video));
			return;
		}
		AbstractDoneVideoActivity.progressState = LoadState.Successfull;
		activity.getProgressBar().setProgress(100);
		Log2.log("DoneVideoActivity", "play " + path);
		// Saved before playback, so the screen keeps the played file's path.
		activity.savedPath = path;
		activity.videoView.setVideoPath(path);
		new VideoPlayTask(activity).execute();
		activity.videoView.start();
	}
}
