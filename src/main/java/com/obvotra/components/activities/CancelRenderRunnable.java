/*
 * Cancels the on-device GL rendering and removes its view from the render container, reaching the
 * activity through the ErrorStateRunnable that created it; it does nothing when glView is null.
 */
package com.obvotra.components.activities;

import android.widget.FrameLayout;

import com.obvotra.components.ViewIds;

class CancelRenderRunnable implements Runnable {
	    
		final ErrorStateRunnable parentRunnable;

		CancelRenderRunnable(ErrorStateRunnable parentRunnable) {
			this.parentRunnable = parentRunnable;
		}
	    
	    public void run() {
			if (parentRunnable.activity.glView!=null) {
				parentRunnable.activity.glView.cancel();
				parentRunnable.activity.renderView = parentRunnable.activity.glView;
				((FrameLayout)parentRunnable.activity.findViewById(ViewIds.render_container)).removeView(parentRunnable.activity.renderView);
			}
	    }
	    
	}
