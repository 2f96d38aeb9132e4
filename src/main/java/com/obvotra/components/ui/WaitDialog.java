package com.obvotra.components.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * "Please wait" dialog that runs its task once it is on screen, then closes.
 */
public class WaitDialog extends ProgressDialog {

	private final Runnable task;

	public WaitDialog(Context context, Runnable task) {
		super(context);
		this.task = task;
		setMessage(context.getString(com.obvotra.components.R.string.please_wait));
		setCancelable(false);
	}

	@Override
	public void show() {
		super.show();
		// posted so the dialog is drawn before the task takes the UI thread
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				task.run();
				dismiss();
			}
		});
	}
}
