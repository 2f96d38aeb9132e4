package com.obvotra.components.activities;

import android.widget.Toast;

import com.obvotra.components.StringResources;

/**
 * Tells that the audio could not be mixed in; the silent video is shown instead.
 */
class TrimFailureRunnable implements Runnable {

	final AbstractDoneVideoActivity activity;

	TrimFailureRunnable(AbstractDoneVideoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, StringResources.error_audio, Toast.LENGTH_SHORT).show();
	}
}
