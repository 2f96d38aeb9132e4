package com.obvotra.components.activities;

import android.view.View;

/**
 * The process has started: the bar shows from zero; a server creation starts the timed steps.
 */
class StartProcessRunnable implements Runnable {

	final AbstractDoneVideoActivity activity;

	StartProcessRunnable(AbstractDoneVideoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		AbstractDoneVideoActivity.progressState = LoadState.Progress;
		activity.getProgressBar().setVisibility(View.VISIBLE);
		activity.getProgressBar().setProgress(0);
		if (!activity.localCreation)
			activity.getProgressBar().post(activity.stepRunnable);
	}
}
