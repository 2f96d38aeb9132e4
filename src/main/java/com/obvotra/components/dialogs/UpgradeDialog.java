package com.obvotra.components.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obvotra.components.R;
import com.obvotra.components.utils.Log2;

/**
 * Offers the full version: the title (or "get the full version"), the message if there is one,
 * the list of what the full version adds, and a button that opens the store page of its package.
 */
public class UpgradeDialog {

	public static void show(final Activity activity, String title, String message,
			final String fullVersionPackage, String buttonText, String features) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title != null ? title : activity.getString(R.string.get_full_version));
		builder.setMessage(message != null ? message + "\n\n" + features : features);
		builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + fullVersionPackage)));
				} catch (ActivityNotFoundException e) {
					Log2.logException(e);
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}
}
