package com.obvotra.components.ui;

import android.app.Activity;

/**
 * Makes the wait dialogs of the screens.
 */
public class WaitDialogs {

	public static WaitDialog create(Activity activity, Runnable task) {
		return new WaitDialog(activity, task);
	}
}
