/*
 * Restarts processing after a configuration change, but only when the subclass reports that it is
 * not initialized.
 */
package com.obvotra.components.activities;

class ReinitializeRunnable implements Runnable {
    
	final ConfigChangeRunnable parentRunnable;

	ReinitializeRunnable(ConfigChangeRunnable parentRunnable) {
		this.parentRunnable = parentRunnable;
	}
    
    public void run() {
		if (!parentRunnable.activity.isInitialized()) {
			// Old resources are released before beginProcessing runs, so the new run does not
			// start on top of the previous one.
			parentRunnable.activity.releaseResources();
			parentRunnable.activity.beginProcessing();
		}
    }
    
}
