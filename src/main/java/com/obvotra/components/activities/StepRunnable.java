package com.obvotra.components.activities;

import android.widget.ProgressBar;

/**
 * First of the timed steps that move the progress bar while the server makes the video (it
 * reports no progress of its own). Each step raises the bar to its value and posts the next.
 */
class StepRunnable implements Runnable {

	final AbstractDoneVideoActivity activity;

	StepRunnable(AbstractDoneVideoActivity activity) {
		this.activity = activity;
	}

	int value() {
		return 10;
	}

	Runnable next() {
		return activity.stepRunnable2;
	}

	public void run() {
		if (AbstractDoneVideoActivity.progressState != LoadState.Progress || activity.isFinishing())
			return;
		ProgressBar bar = activity.getProgressBar();
		if (bar.getProgress() < value())
			bar.setProgress(value());
		if (next() != null)
			bar.postDelayed(next(), 2000);
	}
}
