/*
 * Reports a creation error: it logs an analytics event tagged with the activity's logTag,
 * optionally shows a dialog, shows the message as a toast, and then runs the activity's reset
 * runnable.
 */
package com.obvotra.components.activities;

import android.widget.Toast;

import com.obvotra.components.dialogs.DialogHelper;
import com.obvotra.components.utils.Analytics;
import com.obvotra.components.utils.AppConfig;

class ErrorToastRunnable implements Runnable {
    
	final AbstractDoneVideoActivity activity;

	private final String message;

	ErrorToastRunnable(AbstractDoneVideoActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
    
    public void run() {
		Analytics.trackEvent("video", "error", activity.logTag);
		
		if (AppConfig.showErrorDialogs) {
			DialogHelper.show("Error!", activity);
		}
    	// A null or empty message shows no toast, but the error state below is still applied.
    	if (message != null && !message.equals("")) {
    		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    	}
    	activity.resetRunnable.run();
    }
    
}
