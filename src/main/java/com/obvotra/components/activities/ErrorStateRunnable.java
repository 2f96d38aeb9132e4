/*
 * Puts the screen into its error state: it sets the error title, shows the retry and close
 * buttons, resets and hides the progress bar, calls the subclass's resetUi and shows both video
 * curtains.
 */
package com.obvotra.components.activities;

import android.view.View;

import com.obvotra.components.StringResources;
import com.obvotra.components.ViewIds;

class ErrorStateRunnable implements Runnable {
    
	final AbstractDoneVideoActivity activity;

	ErrorStateRunnable(AbstractDoneVideoActivity activity) {
		this.activity = activity;
	}
    
    public void run() {
		if (activity.localCreation) {
			// Because this already runs on the UI thread, runOnUiThread cancels the local render
			// right away, before the views change.
			activity.runOnUiThread(new CancelRenderRunnable(this));
		}
    	activity.getSupportActionBar().setTitle(StringResources.error_short);
    	activity.getRetryButton().setVisibility(View.VISIBLE);
    	
		activity.getCloseButton().setVisibility(View.VISIBLE);
        activity.getProgressBar().setProgress(0);
        activity.getProgressBar().setVisibility(View.GONE);
        activity.resetUi();
        activity.findViewById(ViewIds.video_curtain).setVisibility(View.VISIBLE);
        activity.findViewById(ViewIds.video_curtain2).setVisibility(View.VISIBLE);
    }
    
}
