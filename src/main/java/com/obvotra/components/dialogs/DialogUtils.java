package com.obvotra.components.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a titled message with an OK button.
 */
public class DialogUtils {

	public static void showDialog(String title, String message, Activity activity) {
		if (activity.isFinishing())
			return;
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
