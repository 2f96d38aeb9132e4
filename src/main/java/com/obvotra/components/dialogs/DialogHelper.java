/*
 * The OK button has no listener, so a tap only closes the box, and nothing is shown while the
 * activity is finishing.
 */
package com.obvotra.components.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a message with an OK button.
 */
public class DialogHelper {

	public static void show(String message, Activity activity) {
		if (activity.isFinishing())
			return;
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
