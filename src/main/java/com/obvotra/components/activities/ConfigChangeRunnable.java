/*
 * Posted with a delay after a rotation; it hands the restart decision to ReinitializeRunnable on
 * the UI thread.
 */
package com.obvotra.components.activities;

class ConfigChangeRunnable implements Runnable {

	final AbstractDoneVideoActivity activity;

	ConfigChangeRunnable(AbstractDoneVideoActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.runOnUiThread(new ReinitializeRunnable(this));

	}
	
}
