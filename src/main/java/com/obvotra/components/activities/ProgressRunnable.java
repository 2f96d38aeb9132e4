/*
 * Makes the bar visible and raises it to the reported value, logging the uploaded url when one is
 * set.
 */
package com.obvotra.components.activities;

import android.view.View;
import android.widget.ProgressBar;

import com.obvotra.components.utils.Log2;

/**
 * Shows a reported progress (percent) on the bar; the bar never moves back.
 */
class ProgressRunnable implements Runnable {

	final AbstractDoneVideoActivity activity;
	private final int value;

	ProgressRunnable(AbstractDoneVideoActivity activity, int value) {
		this.activity = activity;
		this.value = value;
	}

	public void run() {
		if (activity.uploadedUrl != null)
			Log2.log("DoneVideoActivity", "uploaded: " + activity.uploadedUrl);
		ProgressBar bar = activity.getProgressBar();
		bar.setVisibility(View.VISIBLE);
		// A lower report is ignored: with the bar at 40, a report of 25 leaves it at 40.
		if (bar.getProgress() < value)
			bar.setProgress(value);
	}
}
